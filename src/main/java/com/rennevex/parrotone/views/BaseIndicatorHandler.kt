/*
 * Abstract base for indicator handlers, built with a ScrollListener that it keeps private.
 */
package com.rennevex.parrotone.views

abstract class BaseIndicatorHandler(
	private val listener: ScrollListener
)
