/*
 * Exposes an adapter's mEmptyLayout as a mutable Kotlin property reference bound to the adapter
 * passed in, reading and writing the field directly.
 */
package com.chad.library.adapter.base

import android.widget.FrameLayout
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to the adapter's mEmptyLayout field.
internal class EmptyLayoutProperty(adapter:BaseQuickAdapter) : MutablePropertyReference0(adapter) {
	public override
	fun get():Any?{
		return (this.receiver as BaseQuickAdapter).mEmptyLayout
	}

	public override
	/**
	 * Only a non-null FrameLayout can be stored; any other value makes the cast throw before the
	 * assignment.
	 */
	fun set(value:Any?){
		(this.receiver as BaseQuickAdapter).mEmptyLayout = value as FrameLayout
	}

	public override
	fun getName():String{
		return "mEmptyLayout"
	}

	public override
	fun getOwner():KDeclarationContainer{
		return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
	}

	public override
	fun getSignature():String{
		return "getMEmptyLayout()Landroid/widget/FrameLayout;"
	}
}
