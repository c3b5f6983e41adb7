package com.drarilor.ui.type

import com.ralvovex.base.BasePresenter
import com.ralvovex.base.runRxLambda
import com.ralvovex.entity.TypeData
import com.ralvovex.entity.TypeTagBean
import com.ralvovex.net.RetrofitApi

/**
 * Category browse: the categories for the filter row and the books of the chosen filters.
 * Each callback gets (null, data) on code 200, else (message, null).
 */
class TypePresenter : BasePresenter<TypeView>() {
    fun getTagData(callback: (message: String?, list: List<TypeTagBean>?) -> Unit) {
        runRxLambda(RetrofitApi.instance.apiService.getCategories(), { response ->
            if (response.code == 200) callback.invoke(null, response.data!!)
            else callback.invoke(response.message, null)
        }, { error -> callback.invoke(error?.message, null) })
    }

    fun getTypeData(
        sex: Int, type: Int, season: Int, charge: Int, page: Int, pageSize: Int,
        callback: (message: String?, data: TypeData?) -> Unit
    ) {
        runRxLambda(RetrofitApi.instance.apiService.getCategoryNovels(type, sex, season, charge, page, pageSize), { response ->
            if (response.code == 200) callback.invoke(null, response.data!!)
            else callback.invoke(response.message, null)
        }, { error -> callback.invoke(error?.message, null) })
    }

    /** 全部: no filter set. */
    fun getDefaultData(page: Int, pageSize: Int, callback: (message: String?, data: TypeData?) -> Unit) {
        getTypeData(0, 0, 0, 0, page, pageSize, callback)
    }
}
