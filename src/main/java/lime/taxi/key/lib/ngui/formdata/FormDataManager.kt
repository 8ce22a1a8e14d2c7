package lime.taxi.key.lib.ngui.formdata

import lime.taxi.key.lib.ngui.formdata.formulations.FormDataFormulations
import lime.taxi.key.lib.ngui.formdata.formulations.FormData_3_Formulations
import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.ParamReqFormData

object FormDataManager {

    // Определяет, есть ли у текущей формы доп. поля
    fun hasFormFields(): Boolean {
        // No current estimate info or form id means no extra fields.
        val formId = currentFormId ?: return false
        return when (formId) {
            "minivan", "cargo", "loaders" -> true
            else -> false
        }
    }

    // Создает объект ParamReqFormData
    fun createParamReqFormData(
        formDataList: Map<String, String>,
        filterOthers: Boolean
    ): ParamReqFormData {
        val formId = "1"
        return ParamReqFormData(formId, filterFormData(formDataList, filterOthers))
    }

    // Проверяет заполнена ли форма по коду формы, возвращает false если формы нет
    fun isFormDataValid(formDataList: Map<String, String>): Boolean {
        // Absent or unknown form ids are never valid; each known form checks its required fields.
        val formId = currentFormId ?: return false
        return when (formId) {
            "cargo" -> frmFormData_1.acceptsFormData(formDataList)
            "minivan" -> frmFormData_2.acceptsFormData(formDataList)
            "loaders" -> frmFormData_3.acceptsFormData(formDataList)
            else -> false
        }
    }

    // Создает фрагмент формы заполнения доп параметров для кода формы
    fun createFormFragment(): frmFormDataBase? {
        val formId = currentFormId ?: return null
        return when (formId) {
            "cargo" -> frmFormData_1()
            "minivan" -> frmFormData_2()
            "loaders" -> frmFormData_3()
            else -> null
        }
    }

    // возвращает поля, не относящиеся к текущей форме
    fun getFormDataPairs(formDataList: Map<String, String>): List<Pair<String, String>> {
        // Without a current form, every entry counts as unrelated and is returned.
        val formId = currentFormId ?: return formDataList.toList()
        return when (formId) {
            "cargo" -> frmFormData_1.filterNonCargoFields(formDataList)
            "minivan" -> frmFormData_2.filterNonMinivanFields(formDataList)
            "loaders" -> frmFormData_3.filterNonLoadersFields(formDataList)
            else -> formDataList.toList()
        }
    }

    /**
     * Only the loaders form has formulations; every other id, including null, gets null.
     */
    fun getFormulations(formId: String?): FormDataFormulations? = when (formId) {
        "loaders" -> FormData_3_Formulations
        else -> null
    }

    // получает суфикс кнопки создания
    val createButtonSuffix: String
        get() {
            val formId = currentFormId ?: return ""
            return when (formId) {
                "cargo" -> frmFormData_1.createButtonSuffix
                "minivan" -> frmFormData_2.createButtonSuffix
                "loaders" -> frmFormData_3.createButtonSuffix
                else -> ""
            }
        }

    // получает код текущей формы
    private val currentFormId: String?
        get() = ClientController.getInstance().sessionHandler.composingOrderData.estimCostInfo?.formId

    // получает кеш EstimCostInfoList
    private fun getEstimCostList() = ClientController.getInstance().settings.cacheEstimCostInfoList

    // фильтрует данные
    private fun filterFormData(
        formDataList: Map<String, String>,
        filterOthers: Boolean
    ): Map<String, String> {
        val filtered: HashMap<String, String>
        // Keeps only the current form's own keys by removing everything getFormDataPairs reports
        // as unrelated. With no current form, the result is empty.
        if (filterOthers) {
            filtered = HashMap(formDataList)
            // убираем форм даты которые не нужны для текущей формы
            for ((key) in getFormDataPairs(filtered)) {
                filtered.remove(key)
            }
        } else {
            filtered = HashMap(formDataList)
            // Defaults are added for every form in the cached list, not only the current one.
            applyFormDefaults(filtered)
        }
        return filtered
    }

    // Применяет дефолтные значения для Форм Данных
    private fun applyFormDefaults(formDataList: HashMap<String, String>): Map<String, String> {
        // Changes formDataList in place; the returned map is that same object.
        getEstimCostList().forEach { x ->
            when (x.formId) {
                "minivan" -> frmFormData_2.setDefaultPeopleCount(formDataList)
                "loaders" -> frmFormData_3.setDefaultValues(formDataList)
                else -> {}
            }
        }
        return formDataList
    }

}
