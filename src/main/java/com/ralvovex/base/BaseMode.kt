package com.ralvovex.base

/**
 * Base of the models that fetch data for a presenter.
 */
open class BaseMode
