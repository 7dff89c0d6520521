/*
 * A single Function0 that returns a different value depending on the variant number fixed at
 * construction. The values include new maps and connection pools, enum serializers for the ktor
 * date types, an Android check, retry and HTTP client setups, and fixed log message strings.
 * Variants that build objects create a new one on every invoke, so a caller that needs one shared
 * instance must keep the result. Cases 0 through 28 are listed; any other number, negative or
 * larger, gives the default message.
 */
package app.core.support;

import credentials.LocalSource;
import credentials.SystemPropertyConstants;

import aws.smithy.kotlin.runtime.awsprotocol.ClockSkewInterceptor;

import okhttp3.ConnectionPool;

import kotlin.jvm.functions.Function0;

import context.ContextUtils;

import backoff.ExponentialBackoff;
import backoff.RandomSource;

import retry.RetryHandler;

import requests.RequestExecutor;

import calls.CallCancellation;

import io.ktor.util.date.WeekDay;
import io.ktor.util.date.Month;

import policies.Backoff;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.serialization.internal.EnumsKt;

import okhttp3.OkHttpClient;

public final class LazyValueSupplier implements Function0 {
    public final int variant;

    public LazyValueSupplier(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only variant 4 reads this, and it stays false unless the class lookup below succeeds.
        boolean isAndroid = false;
        switch (this.variant) {
            case 0:
                return new LinkedHashMap();
            case 1:
                return new ConnectionPool();
            case 2:
                return EnumsKt.createSimpleEnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values());
            case 3:
                return EnumsKt.createSimpleEnumSerializer("io.ktor.util.date.Month", Month.values());
            case 4:
                try {
                    // Android is detected by whether android.os.Build can be loaded. On a plain
                    // JVM, the ClassNotFoundException is swallowed and Boolean false is returned.
                    Class.forName("android.os.Build");
                    isAndroid = true;
                } catch (ClassNotFoundException ignored) {
                }
                return Boolean.valueOf(isAndroid);
            case 5:
                return File.separator;
            case 6:
                return "refreshing credentials cache";
            case 7:
                // A RetryHandler is wired around a RandomSource and an ExponentialBackoff whose
                // count comes from ContextUtils.getRetryCount(7). Variant 8 differs only in
                // passing the backoff alone. The result of execute is cast, so anything other than
                // a RequestExecutor throws ClassCastException.
                return (RequestExecutor)new RequestExecutor().execute(new RetryHandler(new RandomSource(), new ExponentialBackoff(ContextUtils.getRetryCount(7))), true);
            case 8:
                return (RequestExecutor)new RequestExecutor().execute(new ExponentialBackoff(ContextUtils.getRetryCount(7)), true);
            case 9:
                return "retrieving container credentials";
            case 10:
                return "failed to obtain credentials from container metadata service";
            case 11:
                // The message is built on each call from LocalSource's three name fields, so it
                // shows their values at the time of invoke.
                return "Attempting to load credentials from env vars " + LocalSource.firstName + "/" + LocalSource.secondName + "/" + LocalSource.thirdName;
            case 12:
                return "Attempting credential expiration extension due to a credential service availability issue. A refresh of these credentials will be attempted again in 15 minutes.";
            case 13:
                return "Received 404 from IMDS when loading profile information. Hint: This instance may not have an IAM role associated.";
            case 14:
                return "Attempting to load token from file using legacy format";
            case 15:
                return "token refresh failed";
            case 16:
                return "retrieving assumed credentials";
            case 17:
                return "sts refused to grant assumed role credentials";
            case 18:
                return "retrieving assumed credentials via web identity";
            case 19:
                return "sts refused to grant assumed role credentials from web identity";
            case 20:
                // This is the same pattern as variant 11, but it takes its three names from
                // SystemPropertyConstants.
                return "Attempting to load credentials from system properties " + SystemPropertyConstants.firstName + "/" + SystemPropertyConstants.secondName + "/" + SystemPropertyConstants.thirdName;
            case 21:
                // Reading the Companion field makes the JVM initialize ClockSkewInterceptor, if
                // that hasn't happened yet, before the message is returned.
                Object atomicReferenceFieldUpdater = ClockSkewInterceptor.Companion;
                return "Error while parsing \"Date\" header from service response";
            case 22:
                Object atomicReferenceFieldUpdater2 = ClockSkewInterceptor.Companion;
                return "service did not return \"Date\" header, skipping skew calculation";
            case 23:
                // Every invoke of variant 23 builds a separate client.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // The connect, read and write timeouts all get the same 25 second value.
                builder.connectTimeout(25L, timeUnit);
                builder.readTimeout(25L, timeUnit);
                builder.writeTimeout(25L, timeUnit);
                return builder.build();
            case 24:
                return "cancelling in-flight call";
            case 25:
                int cancellationId = CallCancellation.id;
                return "request cancelled";
            case 26:
                return new Backoff();
            case 27:
                return "request failed with non-retryable error";
            case 28:
                return "operation started";
            // Covers 29 and every number that no case lists.
            default:
                return "operation completed successfully";
        }
    }
}
