package com.cybenia.adapter

import com.cybenia.adapter.queriable.ListModelLoader
import com.cybenia.adapter.queriable.SingleModelLoader
import com.cybenia.config.DatabaseDefinition
import com.cybenia.config.FlowManager
import com.cybenia.config.TableConfig
import com.cybenia.database.DatabaseWrapper
import com.cybenia.database.FlowCursor

abstract class BaseQueryAdapter<T> {

    private var tableConfig: TableConfig<T>? = null

    /**
     * databaseDefinition must be non-null. getModelClass() is called here, before subclass fields
     * are initialised, so overrides must not rely on them.
     */
    constructor(databaseDefinition: DatabaseDefinition?) {
        val databaseConfig = FlowManager.getConfig().getConfigForDatabase(databaseDefinition!!.getAssociatedDatabaseClassFile())
        if (databaseConfig != null) {
            tableConfig = databaseConfig.getTableConfigForTable(getModelClass())
            // Queriables supplied by the table config replace the lazily created defaults.
            tableConfig?.let {
                it.singleModelLoader()?.let {
                    singleQueriable = it
                }
                it.listModelLoader()?.let {
                    listQueriable = it
                }
            }
        }
    }

    /**
     * Replaces the cached instance returned by getSingleQueriable.
     */
    fun setSingleQueriable(value: SingleModelLoader<T>){
        singleQueriable = value
    }

    private var singleQueriable: SingleModelLoader<T>? = null

    private var listQueriable: ListModelLoader<T>? = null



    /**
     * 创建列表查询对象，子类可以根据需要覆盖。
     * @return un-executed collection
     */

    protected open fun createListQueriable(): ListModelLoader<T>{
        return ListModelLoader(getModelClass())
    }

    /**
     * 创建单条查询对象，子类可以根据需要覆盖。
     * @return un-executed model
     */
    protected open fun createSingleQueriable(): SingleModelLoader<T>{
       return SingleModelLoader(getModelClass())
    }

    /**
     * 延迟创建并返回列表查询对象，创建逻辑见 [createListQueriable]。
     */
    fun getListQueriable(): ListModelLoader<T> {
        // Creates the instance on first call through the overridable factory, then returns that
        // same instance.
        var queriable: ListModelLoader<T>? = listQueriable
        if (queriable == null) {
            queriable = createListQueriable()
            listQueriable = queriable
        }
        return queriable
    }

    /**
     * @return a new list queriable for the model class.
     */
    fun newListQueriable(): ListModelLoader<T>{
        // Always returns a fresh instance, bypassing both the cache and createListQueriable.
        return ListModelLoader(getModelClass())
    }

    /**
     * @return a new single queriable for the model class.
     */
    fun newSingleQueriable(): SingleModelLoader<T>{
        // Always returns a fresh instance, bypassing both the cache and createSingleQueriable.
        return SingleModelLoader(getModelClass())
    }
    /**
     * 延迟创建并返回单条查询对象，创建逻辑见 [createSingleQueriable]。
     */
    fun getSingleQueriable(): SingleModelLoader<T>{
        // Creates the instance on first call through the overridable factory, then returns that
        // same instance.
        var queriable = singleQueriable
        if (queriable == null) {
            queriable = createSingleQueriable()
            singleQueriable = queriable
        }
        return queriable
    }

    protected fun getTableConfig(): TableConfig<T>? {
        return this.tableConfig
    }

    /**
     * Replaces the cached instance returned by getListQueriable.
     */
    fun setListQueriable(value: ListModelLoader<T>){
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
