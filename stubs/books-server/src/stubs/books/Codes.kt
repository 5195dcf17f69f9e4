// The project's stand-in for the books web server: GSTIN and IFSC read from the codes' own
// structure. A GSTIN is the state code (2 digits), the PAN (10), the entity number, 'Z' and a
// check character; an IFSC is the bank (4 letters), '0' and the branch code (6); a PIN code's
// first digits name its postal circle, so its state.
package stubs.books

import org.json.JSONObject

object Codes {
    val STATES = linkedMapOf(
        "01" to "Jammu and Kashmir", "02" to "Himachal Pradesh", "03" to "Punjab", "04" to "Chandigarh",
        "05" to "Uttarakhand", "06" to "Haryana", "07" to "Delhi", "08" to "Rajasthan", "09" to "Uttar Pradesh",
        "10" to "Bihar", "11" to "Sikkim", "12" to "Arunachal Pradesh", "13" to "Nagaland", "14" to "Manipur",
        "15" to "Mizoram", "16" to "Tripura", "17" to "Meghalaya", "18" to "Assam", "19" to "West Bengal",
        "20" to "Jharkhand", "21" to "Odisha", "22" to "Chhattisgarh", "23" to "Madhya Pradesh", "24" to "Gujarat",
        "26" to "Dadra and Nagar Haveli and Daman and Diu", "27" to "Maharashtra", "29" to "Karnataka", "30" to "Goa",
        "31" to "Lakshadweep", "32" to "Kerala", "33" to "Tamil Nadu", "34" to "Puducherry",
        "35" to "Andaman and Nicobar Islands", "36" to "Telangana", "37" to "Andhra Pradesh", "38" to "Ladakh",
        "97" to "Other Territory",
    )

    private val BANKS = mapOf(
        "SBIN" to "State Bank of India", "HDFC" to "HDFC Bank", "ICIC" to "ICICI Bank", "UTIB" to "Axis Bank",
        "PUNB" to "Punjab National Bank", "BARB" to "Bank of Baroda", "CNRB" to "Canara Bank",
        "UBIN" to "Union Bank of India", "KKBK" to "Kotak Mahindra Bank", "IDIB" to "Indian Bank",
        "BKID" to "Bank of India", "IOBA" to "Indian Overseas Bank", "MAHB" to "Bank of Maharashtra",
        "CBIN" to "Central Bank of India", "UCBA" to "UCO Bank", "PSIB" to "Punjab & Sind Bank",
        "YESB" to "Yes Bank", "INDB" to "IndusInd Bank", "IDFB" to "IDFC First Bank", "FDRL" to "Federal Bank",
        "KARB" to "Karnataka Bank", "SIBL" to "South Indian Bank", "RATN" to "RBL Bank",
        "AUBL" to "AU Small Finance Bank", "BDBL" to "Bandhan Bank", "KVBL" to "Karur Vysya Bank",
        "CIUB" to "City Union Bank", "TMBL" to "Tamilnad Mercantile Bank", "JAKA" to "Jammu & Kashmir Bank",
        "DLXB" to "Dhanlaxmi Bank", "CSBK" to "CSB Bank", "DBSS" to "DBS Bank India", "HSBC" to "HSBC",
        "SCBL" to "Standard Chartered Bank", "CITI" to "Citibank", "IPOS" to "India Post Payments Bank",
        "AIRP" to "Airtel Payments Bank",
    )

    /** State by the PIN code's first three digits, else its first two (postal circles). */
    private val PIN3 = mapOf("160" to "04", "194" to "38", "246" to "05", "247" to "05", "248" to "05", "249" to "05",
        "262" to "05", "263" to "05", "403" to "30", "605" to "34", "737" to "11", "744" to "35", "790" to "12",
        "791" to "12", "792" to "12", "793" to "17", "794" to "17", "795" to "14", "796" to "15", "797" to "13",
        "798" to "13", "799" to "16") + listOf("814", "815", "816", "825", "826", "827", "828", "829", "831", "832",
        "833", "834", "835").associateWith { "20" }
    private val PIN2 = mapOf("11" to "07", "12" to "06", "13" to "06", "14" to "03", "15" to "03", "16" to "03",
        "17" to "02", "18" to "01", "19" to "01", "30" to "08", "31" to "08", "32" to "08", "33" to "08", "34" to "08",
        "36" to "24", "37" to "24", "38" to "24", "39" to "24", "40" to "27", "41" to "27", "42" to "27", "43" to "27",
        "44" to "27", "45" to "23", "46" to "23", "47" to "23", "48" to "23", "49" to "22", "50" to "36", "51" to "37",
        "52" to "37", "53" to "37", "56" to "29", "57" to "29", "58" to "29", "59" to "29", "60" to "33", "61" to "33",
        "62" to "33", "63" to "33", "64" to "33", "67" to "32", "68" to "32", "69" to "32", "70" to "19", "71" to "19",
        "72" to "19", "73" to "19", "74" to "19", "75" to "21", "76" to "21", "77" to "21", "78" to "18", "80" to "10",
        "81" to "10", "82" to "10", "83" to "10", "84" to "10", "85" to "10") + (20..28).associate { "$it" to "09" }

    /** Sorting districts of the main head post offices, by a PIN code's first three digits. */
    private val DISTRICTS = mapOf("110" to "New Delhi", "400" to "Mumbai", "411" to "Pune", "500" to "Hyderabad",
        "560" to "Bengaluru", "600" to "Chennai", "700" to "Kolkata", "380" to "Ahmedabad", "302" to "Jaipur")

    /** In the shape of the public PIN code service: [{Status, PostOffice: [{Name, District, State}]}]. */
    fun pincode(pin: String): org.json.JSONArray {
        val code = pin.takeIf { Regex("[1-9][0-9]{5}").matches(it) }?.let { PIN3[it.take(3)] ?: PIN2[it.take(2)] }
        val o = JSONObject().put("Message", if (code == null) "No records found" else "Found by the PIN code's circle")
            .put("Status", if (code == null) "Error" else "Success")
        if (code != null) o.put("PostOffice", jsonArray(listOf(JSONObject().put("Name", "").put("District", DISTRICTS[pin.take(3)].orEmpty())
            .put("State", STATES[code]).put("Pincode", pin).put("Country", "India"))))
        return jsonArray(listOf(o))
    }

    private const val ALNUM = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /** The GSTIN check character: weights 1,2,1,2… on the first 14, digits of base 36 summed. */
    fun gstinCheck(first14: String): Char {
        var sum = 0
        first14.forEachIndexed { i, ch ->
            val p = ALNUM.indexOf(ch) * (if (i % 2 == 0) 1 else 2)
            sum += p / 36 + p % 36
        }
        return ALNUM[(36 - sum % 36) % 36]
    }

    fun gstin(code: String): JSONObject {
        val g = code.trim().uppercase()
        val valid = Regex("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]").matches(g) &&
            STATES.containsKey(g.take(2)) && gstinCheck(g.take(14)) == g[14]
        val j = JSONObject().put("valid", valid).put("gstin", g)
        if (valid) j.put("state_code", g.take(2)).put("state", STATES[g.take(2)]).put("pan", g.substring(2, 12))
        return j
    }

    /** Bank from the first four letters; the branch is named by its code. Unknown → null. */
    fun ifsc(code: String): JSONObject? {
        val c = code.trim().uppercase()
        if (!Regex("[A-Z]{4}0[A-Z0-9]{6}").matches(c)) return null
        val bank = BANKS[c.take(4)] ?: return null
        return JSONObject().put("ifsc", c).put("bank", bank).put("branch", "Branch ${c.takeLast(6)}")
    }
}
