package com.cybenia.adapter

import com.cybenia.adapter.queriable.a_2
import com.cybenia.adapter.queriable.b_2
import com.cybenia.config.DatabaseDefinition
import com.cybenia.config.FlowManager
import com.cybenia.config.g
import com.cybenia.database.DatabaseWrapper
import com.cybenia.database.FlowCursor

abstract class BaseQueryAdapter<T> {

    private  var tableHolder: g<T>?=null

    /**
     * databaseDefinition must be non-null. getModelClass() is called here, before subclass fields
     * are initialised, so overrides must not rely on them.
     */
    constructor(databaseDefinition: DatabaseDefinition?) {
        val databaseHolder = FlowManager.b().a(databaseDefinition!!.g())
        if (databaseHolder != null) {
            tableHolder = databaseHolder.a(getModelClass())
            // Queriables supplied by the table holder replace the lazily created defaults.
            tableHolder?.let {
                it.c()?.let {
                    singleQueriable = it
                }
                it.a()?.let {
                    listQueriable = it
                }
            }
        }
    }

    /**
     * Replaces the cached instance returned by getSingleQueriable.
     */
    fun setSingleQueriable(value: b_2<T>){
        singleQueriable = value
    }

    private var singleQueriable: b_2<T>? = null

    private var listQueriable: a_2<T>? = null



    /**
     * 创建列表查询对象，子类可以根据需要覆盖。
     * @return un-executed collection
     */

    protected open fun createListQueriable(): a_2<T>{
        return a_2(getModelClass())
    }

    /**
     * 创建单条查询对象，子类可以根据需要覆盖。
     * @return un-executed model
     */
    protected open fun createSingleQueriable(): b_2<T>{
       return b_2(getModelClass())
    }

    /**
     * 延迟创建并返回列表查询对象，创建逻辑见 [createListQueriable]。
     */
    fun getListQueriable(): a_2<T> {
        // Creates the instance on first call through the overridable factory, then returns that
        // same instance.
        var queriable: a_2<T>? = listQueriable
        if (queriable == null) {
            queriable = createListQueriable()
            listQueriable = queriable
        }
        return queriable
    }

    /**
     * @return a new list queriable for the model class.
     */
    fun newListQueriable(): a_2<T>{
        // Always returns a fresh instance, bypassing both the cache and createListQueriable.
        return a_2(getModelClass())
    }

    /**
     * @return a new single queriable for the model class.
     */
    fun newSingleQueriable(): b_2<T>{
        // Always returns a fresh instance, bypassing both the cache and createSingleQueriable.
        return b_2(getModelClass())
    }
    /**
     * 延迟创建并返回单条查询对象，创建逻辑见 [createSingleQueriable]。
     */
    fun getSingleQueriable(): b_2<T>{
        // Creates the instance on first call through the overridable factory, then returns that
        // same instance.
        var queriable = singleQueriable
        if (queriable == null) {
            queriable = createSingleQueriable()
            singleQueriable = queriable
        }
        return queriable
    }

    protected fun getTableHolder(): g<T>? {
        return this.tableHolder
    }

    /**
     * Replaces the cached instance returned by getListQueriable.
     */
    fun setListQueriable(value: a_2<T>){
        listQueriable = value
    }

    /**
     * @return the model class of this adapter.
     */
    abstract fun getModelClass(): Class<T>


    /**
     * Loads item from the cursor.
     *
     * @param cursor          The cursor to process
     * @param databaseWrapper The database that loads it
     * @return A converted data class from the cursor contents.
     */
    abstract fun loadFromCursor(cursor: FlowCursor, databaseWrapper: DatabaseWrapper): T




}
