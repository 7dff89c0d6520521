package detail

/** The argument of the route ActivityDetailView: "id,group". */
fun activityDetailArguments(activityId: Long, group: Long): String = "$activityId,$group"
