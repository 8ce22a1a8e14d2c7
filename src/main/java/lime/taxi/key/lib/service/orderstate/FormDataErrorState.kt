/*
 * OrderState returned when form fields exist and the order's form data fails validation.
 */
package lime.taxi.key.lib.service.orderstate

class FormDataErrorState : OrderState()
