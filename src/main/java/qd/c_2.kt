package qd

/** A pool of reusable objects. */
interface c_2
