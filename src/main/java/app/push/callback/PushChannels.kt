package app.push.callback

import android.os.Build
import java.util.Locale

/**
 * Which vendor push channel this device gets. Each list holds the brands (lower case, as in
 * Build.BRAND) that one vendor's push serves, the vendor's own brand first; PushRegistrar compares
 * the first entry with [current]'s brand, so current() names the channel by that first entry
 * (a Redmi phone is "xiaomi", an Honor phone "huawei").
 */
object PushChannels {
    @JvmField
    val miBrands = listOf("xiaomi", "redmi", "poco", "blackshark")

    @JvmField
    val huaweiBrands = listOf("huawei", "honor")

    @JvmField
    val vivoBrands = listOf("vivo", "iqoo")

    @JvmField
    val oppoBrands = listOf("oppo", "realme", "oneplus")

    /** The device's brand as Build reports it, and the push channel brand it maps to. */
    class Device(val deviceBrand: String, val brand: String)

    @JvmStatic
    fun current(): Device {
        val deviceBrand = (Build.BRAND ?: "").lowercase(Locale.ROOT)
        val channel = listOf(miBrands, huaweiBrands, vivoBrands, oppoBrands)
            .firstOrNull { deviceBrand in it }?.get(0) ?: deviceBrand
        return Device(deviceBrand, channel)
    }
}
