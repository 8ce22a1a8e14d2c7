/*
 * A list outcome that carries the list of response errors.
 */
package lime.taxi.key.lib.service.order.outcome

import lime.taxi.taxiclient.webAPIv2.ResponseErrorInfo

class ListWithErrorsOutcome(val errorList: List<ResponseErrorInfo>) : ListBase()
