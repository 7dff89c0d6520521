package app.remote;

import api2.FormsApi;
import api2.ServiceApi;
import app.network.auth.AuthApi;

/** The REST clients of the platform's hosts, as the repositories and syncers ask for them. */
public interface ApiService {
    AuthApi getEvidenceApi();

    FormsApi getEvidenceFormsApi();

    ServiceApi getSyncFormsApi();
}
