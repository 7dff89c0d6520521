package com.google.firebase.storage

/** A storage task step: [i] runs it, [a] always releases it afterwards. */
interface q_2 {
    fun i()
    fun a()
}
