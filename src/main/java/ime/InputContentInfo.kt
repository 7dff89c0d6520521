package ime

/** Content an input method commits; [impl] is its platform part (an imecontent.ContentInfoImpl). */
class InputContentInfo(val impl: Any)
