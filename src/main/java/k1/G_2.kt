package k1

/** The snap helper that centres the card under the finger in horizontal card lists. */
typealias G_2 = androidx.recyclerview.widget.LinearSnapHelper
