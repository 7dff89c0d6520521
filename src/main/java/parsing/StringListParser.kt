package parsing

/** A pending camera open; [controller] is the camera it opens. */
class StringListParser(val controller: Any?)
