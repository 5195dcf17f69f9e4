// The project's stand-in for the books web server: GSTIN and IFSC read from the codes' own
// structure. A GSTIN is the state code (2 digits), the PAN (10), the entity number, 'Z' and a
// check character; an IFSC is the bank (4 letters), '0' and the branch code (6).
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
