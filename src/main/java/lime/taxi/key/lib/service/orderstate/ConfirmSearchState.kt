/*
 * FragmentState holding the AutoInfo read from the confirm fragment when it attaches.
 */
package lime.taxi.key.lib.service.orderstate

import lime.taxi.taxiclient.webAPIv2.AutoInfo

class ConfirmSearchState(val autoInfo: AutoInfo) : FragmentState()
