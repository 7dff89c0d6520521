package analyticsorigin

/** Takes the analytics events that the crash reporter itself logged (origin "clx"). */
interface OriginEventReceiver : analytics.AnalyticsEventReceiver
