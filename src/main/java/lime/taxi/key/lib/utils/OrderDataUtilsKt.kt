/*
 * Restores an order being composed from a server order response and adds small View and coupon
 * helpers. applyOrderWithAddresses is the entry point. It maps each address position to an address
 * found in local history or built by the address provider, and collects the remaining lime
 * addresses for one batch server lookup. With a lookup, fillAddresses interleaves the results with
 * the map; without one, setAddressesFromMap uses the map alone. Either path clears the old
 * addresses and then calls applyOrderInfo.
 */
@file:JvmName("OrderDataUtilsKt")

package lime.taxi.key.lib.utils

import android.view.View
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.CouponInfo
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo
import lime.taxi.taxiclient.webAPIv2.ParamShortAddressInfo
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress

internal fun ComposingOrderData.applyOrderInfo(orderInfo: ParamRespOrderInfo) {
    // Entries are merged into formDataList: same keys are overwritten and other keys are kept.
    orderInfo.formData?.let { formData ->
        for ((key, value) in formData.data) formDataList[key] = value
    }

    setEstimCostInfoAndSync(orderInfo.estimCostInfo)

    // Features are rebuilt from the estimate. If estimCostInfo is null the list stays empty. Each
    // chosen idx sets value true on every feature with that idx.
    featureSavedValues.clear()
    orderInfo.estimCostInfo?.let {
        featureSavedValues.addAll(it.featureInfoList)
        for (feature in orderInfo.choosedFeatures) {
            featureSavedValues.filter { f -> f.idx == feature }.forEach { f -> f.value = true }
        }
    }
    comment = orderInfo.comment
}

internal fun ComposingOrderData.fillAddresses(
    adrList: List<RespAddressInfo>,
    mapNotLimeAddress: HashMap<Int, Address>,
    s: String?
) {
    cleanAddresses()
    var currentTrueAdr = 0

    // Slot count is returned plus locally resolved addresses. Example: map {0: A, 2: C} and
    // adrList [B] give 0→A, 1→B, 2→C.
    for (i in 0..(adrList.size + mapNotLimeAddress.size - 1)) {
        val ident = getNthIdent(i + 1)
        // Idents are 1-based; addressList grows one slot at a time as needed.
        if (i > addressList.size - 1) addAddress()
        val address = mapNotLimeAddress[i]
        if (address != null) {
            setAddressByIdent(address, ident)
        } else {
            val adr = adrList[currentTrueAdr++]
            // The comment s is passed only when the first slot comes from adrList.
            setAddressByIdent(LimeAddress.fromRespAddressInfo(adr, if (i == 0) s else null), ident)
        }
    }

}

internal fun ComposingOrderData.setAddressesFromMap(adrMap: Map<Int, Address>) {
    cleanAddresses()
    for (pair in adrMap.toList()) {
        // Position comes from the map's iteration order, not from its Int key.
        val indexOfPair = adrMap.toList().indexOf(pair)
        if (indexOfPair > addressList.size - 1) addAddress()
        setAddressByIdent(pair.second, getNthIdent(indexOfPair + 1))
    }
}


internal fun <T : View> T.show(): T {
    visibility = View.VISIBLE
    return this
}

internal fun <T : View> T.hide(): T {
    visibility = View.GONE
    return this
}

internal fun <T : View> T.setVisibleIf(b: Boolean?): T {
    // Null counts as false, and hiding uses GONE, so the view takes no layout space.
    if (b ?: false) this.show() else this.hide()
    return this
}

/**
 * Enabled and focusable are both set, on this view and on each descendant, depth first.
 */
internal fun View.setEnabledRecursive(yes: Boolean) {
    isEnabled = yes
    isFocusable = yes
    if (this is android.view.ViewGroup) {
        val total = childCount
        if (total > 0) for (i in 0 until total) {
            getChildAt(i).setEnabledRecursive(yes)
        }
    }
}

internal fun View.isVisible():Boolean = (visibility == View.VISIBLE)

internal fun ComposingOrderData.applyOrderWithAddresses(orderInfo: ParamRespOrderInfo): Boolean {
    val mapNotLimeAddress = hashMapOf<Int, Address>()
    val reqShortAddressInfoList = mutableListOf<ParamShortAddressInfo>()
    val client = ClientController.getInstance()
    orderInfo.addressList.forEach { adr ->
        val addressInfo = adr.serAddress
        if (addressInfo is SerializedLimeAddress) {
            var limeAddress: Address? = null
            for (rec in AddressHistoryProvider.getInstance().history) {
                // The first history record holding a LimeAddress with the same idx wins.
                if (rec.address is LimeAddress && addressInfo.idx == (rec.address as LimeAddress).addressInfo.idx) {
                    limeAddress = rec.address
                    mapNotLimeAddress[orderInfo.addressList.indexOf(adr)] = limeAddress
                    break
                }
            }
            // Only lime addresses missing from history go to the server lookup.
            if (limeAddress == null) {
                reqShortAddressInfoList.add(ParamShortAddressInfo(addressInfo.idx, addressInfo.type))
            }

        } else {
            mapNotLimeAddress[orderInfo.addressList.indexOf(adr)] = client.settings
                    .addressProvider.fromSerialized(addressInfo)
        }

    }
    if (reqShortAddressInfoList.size > 0) {
        val respAddressInfoList = client.getAddressesInfo(ParamReqAddressInfoList().apply {
            this.authRec = client.settings.authRec
            this.addressInfoList.addAll(reqShortAddressInfoList)
        })
        // A null response returns false before anything on the order is changed.
        return if (respAddressInfoList == null) false
        else {
            // The comment is read only if the first address is a lime address.
            val serializedAdr = orderInfo.addressList.first().serAddress as? SerializedLimeAddress
            val s = serializedAdr?.comment
            fillAddresses(respAddressInfoList.adrlist, mapNotLimeAddress, s)
            applyOrderInfo(orderInfo)
            true
        }
    } else {
        setAddressesFromMap(mapNotLimeAddress)
        applyOrderInfo(orderInfo)
        return true
    }
}

/**
 * Among coupons with dateEnd, the earliest-expiring group is taken and its highest nominal is
 * returned. If no coupon has a dateEnd, the highest nominal of all is returned; an empty list
 * gives null.
 */
internal fun List<CouponInfo>.selectBestCoupon(): CouponInfo? {
    // Найти купоны с указанным сроком действия
    val existingCoupons = (filter { it.dateEnd != null })
    // Сгруппировать купоны по timestamp
    val groupedByTimestamp: Map<Long, List<CouponInfo>> = existingCoupons
        .groupBy { it.dateEnd.time }
    // Найти купоны, истекающие раньше всех

    val res = groupedByTimestamp.minByOrNull { entry -> entry.key }?.value?.run {
        // Найти купон с самой большой суммой
        this.maxByOrNull { it.nominal }
    } ?: run {
        // Найти купон с самой большой суммой
        this.maxByOrNull { it.nominal }
    }
    return res
}
