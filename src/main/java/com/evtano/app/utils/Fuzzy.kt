package com.evtano.app.utils

/**
 * Forgiving search over a list: each item is matched on the texts [filter]'s fields gives, and
 * the matches come back best first.
 *
 * Every word of the query has to match one of the fields, ignoring case. A word scores more the
 * closer the match: the whole field, the start of the field, the start of a word in it, anywhere
 * in it (spaces and punctuation ignored, so "98765 43210" is found by "9876543210"), and least
 * when its letters only appear in order ("rmsh" finds "Ramesh"). Earlier fields weigh a little
 * more than later ones, and items that score the same keep their order in the list.
 */
object Fuzzy {

    /**
     * The items matching [query], best first, at most [limit] of them ([limit] 0 or less means
     * all). A blank query matches every item in list order.
     */
    fun <T> filter(items: List<T>, query: String, limit: Int, fields: (T) -> List<String?>): List<T> {
        val words = query.trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val ranked = if (words.isEmpty()) items else {
            items.mapNotNull { item ->
                val texts = fields(item).map { it.orEmpty().lowercase() }
                var total = 0
                for (w in words) {
                    val best = texts.withIndex().maxOfOrNull { (i, t) -> score(t, w).let { s -> if (s > 0) s * 10 - i else 0 } } ?: 0
                    if (best <= 0) return@mapNotNull null
                    total += best
                }
                item to total
            }.sortedByDescending { it.second }.map { it.first }
        }
        return if (limit > 0) ranked.take(limit) else ranked
    }

    /** How well one query word matches one field; 0 means no match. */
    private fun score(text: String, word: String): Int = when {
        text.isEmpty() -> 0
        text == word -> 100
        text.startsWith(word) -> 80
        text.split(Regex("[^\\p{L}\\p{N}]+")).any { it.startsWith(word) } -> 60
        text.contains(word) -> 40
        compact(text).contains(compact(word)) && compact(word).isNotEmpty() -> 30
        inOrder(text, word) -> 10
        else -> 0
    }

    private fun compact(s: String) = s.filter { it.isLetterOrDigit() }

    /** True when every character of [word] appears in [text] in the same order. */
    private fun inOrder(text: String, word: String): Boolean {
        var i = 0
        for (c in text) if (i < word.length && c == word[i]) i++
        return i == word.length
    }
}
