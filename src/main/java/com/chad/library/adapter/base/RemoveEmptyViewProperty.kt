/*
 * Binds the given adapter's mEmptyLayout as a Kotlin property reference, with get returning the
 * layout and set storing a new one on that adapter.
 */
package com.chad.library.adapter.base

import android.widget.FrameLayout
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to the adapter's mEmptyLayout field.
internal class RemoveEmptyViewProperty(adapter:BaseQuickAdapter) : MutablePropertyReference0(adapter) {
 override
fun get():Any?{
	return (this.receiver as BaseQuickAdapter).mEmptyLayout
}

 override
fun set(value:Any?){
	(this.receiver as BaseQuickAdapter).mEmptyLayout = value as FrameLayout
}

 override
fun getName():String{
	return "mEmptyLayout"
}

 override
fun getOwner():KDeclarationContainer{
	// The owner reported to reflection is BaseQuickAdapter, the class whose mEmptyLayout field get
	// and set use.
	return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
}

 override
fun getSignature():String{
	return "getMEmptyLayout()Landroid/widget/FrameLayout;"
}
}
