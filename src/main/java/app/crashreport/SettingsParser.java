/*
 * A multi-purpose helper that implements several unrelated interfaces and whose constructor fixes
 * an integer type. Only zza reads that type, picking a static getter from the measurement library.
 * The other methods act the same on every instance. f turns a JSON settings payload into an
 * S6.b_2, filling defaults for missing keys. The rest create or recycle bitmaps, hand out and
 * clear lists, log a skipped analytics event, or move a file over an existing one.
 */
package app.crashreport;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.camera.core.ImageCaptureException;

import com.google.android.gms.internal.measurement.zzos;
import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.internal.measurement.zzpw;
import com.google.android.gms.internal.measurement.zzqu;
import com.google.android.gms.internal.measurement.zzrj;
import com.google.android.gms.internal.measurement.zzrp;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import m5.WatermarkViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsParser implements F7.p_2, I6.a_2, N3.i_2, Te.t_2, Q3.a_2, S6.d_2, k4.c_2, WatermarkViewModel {
   public final int type;

   public SettingsParser(int type) {
      this.type = type;
   }

   /**
    * This constructor always sets type to 1, whatever source is given.
    */
   public SettingsParser(Bd.c_2 source) {
      this.type = 1;
   }

   public SettingsParser(if_.l_2 source) {
      this.type = 15;
      String value = if_.l_2.d;
      new ConcurrentHashMap<>(3, 1.0F, 2);
   }

   @Override
   public Object zza() {
      // Types 20 through 28 each select a getter; every other type, including 1 and 15 from the
      // other constructors, falls to zzpb.zzd(). Cases 25 and 27 narrow their getter's value to
      // int before it is boxed.
      switch (this.type) {
         default:
            List list = m5.I_2.a;
            return zzpb.zzd();
         case 20:
            list = m5.I_2.a;
            return zzrp.zzc();
         case 21:
            list = m5.I_2.a;
            return zzrj.zzd();
         case 22:
            list = m5.I_2.a;
            return zzos.zzb();
         case 23:
            list = m5.I_2.a;
            return zzqu.zzb();
         case 24:
            return zzpw.zzb();
         case 25:
            list = m5.I_2.a;
            return (int)zzpb.zzU();
         case 26:
            list = m5.I_2.a;
            return zzpb.zzb();
         case 27:
            list = m5.I_2.a;
            return (int)zzpb.zzC();
         case 28:
            list = m5.I_2.a;
            return zzpb.zzR();
      }
   }

   @Override
   public Object G() {
      return new ArrayList();
   }

   @Override
   public void d(Object list) {
      ((List)list).clear();
   }

   @Override
   public void b(byte[] keyBytes, Object value, MessageDigest digest) {
   }

   @Override
   public void g(int level) {
   }

   @Override
   public void h() {
   }

   @Override
   public S6.b_2 f(V7.a_2 provider, JSONObject json) throws JSONException {
      json.optInt("settings_version", 0);
      // Cache lifetime in seconds, 3600 when absent; it only matters when expires_at is missing.
      int cacheDuration = json.optInt("cache_duration", 3600);
      double uploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0);
      double backoffBase = json.optDouble("on_demand_backoff_base", 1.2);
      int backoffStep = json.optInt("on_demand_backoff_step_duration_seconds", 60);
      S6.a_2 sessionData;
      // A missing session object takes the same route as an empty one, so
      // max_custom_exception_events falls back to 8 either way.
      if (json.has("session")) {
         JSONObject session = json.getJSONObject("session");
         sessionData = new S6.a_2(session.optInt("max_custom_exception_events", 8));
      } else {
         JSONObject empty = new JSONObject();
         sessionData = new S6.a_2(empty.optInt("max_custom_exception_events", 8));
      }

      // features is the one required key: getJSONObject throws JSONException when it is absent,
      // while every other key has a default or a has check.
      JSONObject features = json.getJSONObject("features");
      boolean collectReports = features.optBoolean("collect_reports", true);
      boolean collectAnrs = features.optBoolean("collect_anrs", false);
      boolean collectBuildIds = features.optBoolean("collect_build_ids", false);
      P3.i_2 featureFlags = new P3.i_2(collectReports, collectAnrs, collectBuildIds);
      // Without expires_at the expiry is now plus cache_duration converted to milliseconds; the
      // 1000L makes the product a long, so large durations don't overflow int. For example, the
      // default 3600 gives now + 3,600,000.
      long expiresAt = json.has("expires_at") ? json.optLong("expires_at") : cacheDuration * 1000L + System.currentTimeMillis();

      return new S6.b_2(expiresAt, sessionData, featureFlags, uploadRate, backoffBase, backoffStep);
   }

   @Override
   public Bitmap a(int width, int height, Bitmap.Config config) {
      // a and e are identical: each allocates a new bitmap of the requested size and config and
      // never reuses one.
      return Bitmap.createBitmap(width, height, config);
   }

   @Override
   public Bitmap e(int width, int height, Bitmap.Config config) {
      return Bitmap.createBitmap(width, height, config);
   }

   @Override
   public void c(Bitmap bitmap) {
      bitmap.recycle();
   }

   @Override
   public void p(Bundle bundle) {
      // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
      // this tag.
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
         Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
      }

   }

   public static Uri renameFileOverwrite(File source, File target) throws ImageCaptureException {
      // Any existing target is removed first because File.renameTo may fail when the destination
      // exists. The delete result is not checked, so a failed delete surfaces as a failed rename.
      if (target.exists()) {
         target.delete();
      }

      if (source.renameTo(target)) {
         return Uri.fromFile(target);
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Failed to overwrite the file: ");
         message.append(target.getAbsolutePath());
         // The exception carries code 1, no cause, and the target path in its message.
         throw new ImageCaptureException(1, message.toString(), null);
      }
   }
}
