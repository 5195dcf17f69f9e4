package com.evtano.app.utils

/** A state or union territory with its two-digit GST state code, e.g. ("19", "West Bengal"). */
data class IndianState(val code: String, val name: String)

/** The GST state codes of India, in code order. */
object IndianStates {

    val all: List<IndianState> = listOf(
        IndianState("01", "Jammu and Kashmir"),
        IndianState("02", "Himachal Pradesh"),
        IndianState("03", "Punjab"),
        IndianState("04", "Chandigarh"),
        IndianState("05", "Uttarakhand"),
        IndianState("06", "Haryana"),
        IndianState("07", "Delhi"),
        IndianState("08", "Rajasthan"),
        IndianState("09", "Uttar Pradesh"),
        IndianState("10", "Bihar"),
        IndianState("11", "Sikkim"),
        IndianState("12", "Arunachal Pradesh"),
        IndianState("13", "Nagaland"),
        IndianState("14", "Manipur"),
        IndianState("15", "Mizoram"),
        IndianState("16", "Tripura"),
        IndianState("17", "Meghalaya"),
        IndianState("18", "Assam"),
        IndianState("19", "West Bengal"),
        IndianState("20", "Jharkhand"),
        IndianState("21", "Odisha"),
        IndianState("22", "Chhattisgarh"),
        IndianState("23", "Madhya Pradesh"),
        IndianState("24", "Gujarat"),
        IndianState("26", "Dadra and Nagar Haveli and Daman and Diu"),
        IndianState("27", "Maharashtra"),
        IndianState("29", "Karnataka"),
        IndianState("30", "Goa"),
        IndianState("31", "Lakshadweep"),
        IndianState("32", "Kerala"),
        IndianState("33", "Tamil Nadu"),
        IndianState("34", "Puducherry"),
        IndianState("35", "Andaman and Nicobar Islands"),
        IndianState("36", "Telangana"),
        IndianState("37", "Andhra Pradesh"),
        IndianState("38", "Ladakh"),
        IndianState("97", "Other Territory"),
    )

    private val byCodeMap = all.associateBy { it.code }

    /** The state with this two-digit code, e.g. "19"; null for an unknown code. */
    fun byCode(code: String?): IndianState? = byCodeMap[code?.trim()]

    /** The state a GSTIN belongs to, read from its first two digits; null while fewer are typed. */
    fun fromGstin(gstin: String?): IndianState? {
        val prefix = gstin?.trim()?.take(2) ?: return null
        if (prefix.length < 2 || !prefix.all { it.isDigit() }) return null
        return byCodeMap[prefix]
    }
}
