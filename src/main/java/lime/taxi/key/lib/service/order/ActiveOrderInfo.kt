package lime.taxi.key.lib.service.order

import java.util.Date

/**
 * DTO representing the active order guid and its state
 */
data class ActiveOrderInfo(
        val orderRefId: String,
        val state: Int,
        val info: String,
        val createTime: Date?,
        val priorityState: Boolean
)
