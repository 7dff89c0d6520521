package credentials

/** The temporary role credentials an SSO GetRoleCredentials response carries. */
class ClickListenerAdapter
