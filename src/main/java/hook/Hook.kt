package hook

/** Marks the app's helper bags; they are used through their static members. */
interface Hook
