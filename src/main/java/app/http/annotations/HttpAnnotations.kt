package app.http.annotations

// The request annotations of FormsApi and ServiceApi: Retrofit's own, which its service proxy reads.
typealias HttpGet = retrofit2.http.GET
typealias HttpPost = retrofit2.http.POST
typealias PathParam = retrofit2.http.Path
typealias BodyParam = retrofit2.http.Body
