/*
 * An error-list outcome that carries the list of response errors.
 */
package lime.taxi.key.lib.service.order.outcome

import lime.taxi.taxiclient.webAPIv2.ResponseErrorInfo

class ErrorListDetailOutcome(val errorList: List<ResponseErrorInfo>) : ErrorListBase()
