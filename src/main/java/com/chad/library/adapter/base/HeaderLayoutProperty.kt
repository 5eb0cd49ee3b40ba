/*
 * Gives reflective read and write access to the mHeaderLayout field of the adapter supplied at
 * construction, via Kotlin's MutablePropertyReference0.
 */
package com.chad.library.adapter.base

import android.widget.LinearLayout
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to the adapter's mHeaderLayout field.
internal class HeaderLayoutProperty(adapter:BaseQuickAdapter) : MutablePropertyReference0(adapter) {
 override
fun get():Any?{
	return (this.receiver as BaseQuickAdapter).mHeaderLayout
}

 override
fun set(value:Any?){
	(this.receiver as BaseQuickAdapter).mHeaderLayout = value as LinearLayout
}

 override
fun getName():String{
	// Name reported by reflection; it matches the field that get and set touch.
	return "mHeaderLayout"
}

 override
fun getOwner():KDeclarationContainer{
	return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
}

 override
fun getSignature():String{
	return "getMHeaderLayout()Landroid/widget/LinearLayout;"
}
}
