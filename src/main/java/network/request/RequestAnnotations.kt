package network.request

// The request annotations of CatalogApi: Retrofit's own, which its service proxy reads.
typealias GET = retrofit2.http.GET
typealias Path = retrofit2.http.Path
