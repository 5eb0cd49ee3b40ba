/*
 * Exposes the footer layout field of the adapter passed in through Kotlin's property-reference
 * API, so code holding only the reference can read or replace it.
 */
package com.chad.library.adapter.base

import android.widget.LinearLayout
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to the adapter's mFooterLayout field.
internal class SetFooterViewProperty(adapter:BaseQuickAdapter) : MutablePropertyReference0(adapter) {
	public override
	fun get():Any?{
		return (this.receiver as BaseQuickAdapter).mFooterLayout
	}

	public override
	/**
	 * Only a non-null LinearLayout passes the cast; anything else throws before the field changes.
	 */
	fun set(value:Any?){
		(this.receiver as BaseQuickAdapter).mFooterLayout = value as LinearLayout
	}

	public override
	fun getName():String{
		return "mFooterLayout"
	}

	public override
	fun getOwner():KDeclarationContainer{
		return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
	}

	public override
	fun getSignature():String{
		return "getMFooterLayout()Landroid/widget/LinearLayout;"
	}
}
