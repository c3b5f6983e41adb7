package com.cybenia.config

import com.cybenia.adapter.queriable.a_2
import com.cybenia.adapter.queriable.b_2
import com.cybenia.adapter.saveable.ModelSaver

/**
 * Configuration of one table: loaders and saver that replace the adapter's defaults when set.
 */
class g<T>(
    private val listModelLoader: a_2<T>? = null,
    private val modelSaver: ModelSaver<T>? = null,
    private val singleModelLoader: b_2<T>? = null
) {
    fun a(): a_2<T>? = listModelLoader

    fun b(): ModelSaver<T>? = modelSaver

    fun c(): b_2<T>? = singleModelLoader
}
