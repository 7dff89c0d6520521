/*
 * A helper that implements several interfaces and stores an integer type; only zza reads it, to
 * pick a measurement-library getter. The other methods stand alone. They build default crash
 * settings, compare two module version numbers, and lazily create a process-wide cache. They also
 * read package signatures and apply card elevation and padding. One deletes text around the cursor
 * together with any span it touches. Another computes tab indicator bounds, which
 * drawIndicatorBounds interpolates between two tabs.
 */
package app.crashreport;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.internal.measurement.zzph;
import com.google.android.gms.internal.measurement.zzql;
import com.google.android.gms.internal.measurement.zzqr;
import com.google.android.gms.internal.measurement.zzrj;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import m5.WatermarkViewModel;

import org.json.JSONObject;

public class ViewHelper implements F7.p_2, Te.t_2, S6.d_2, b5.b_2, k4.a_2, WatermarkViewModel {
   public static ViewHelper instance;
   public final int type;

   public ViewHelper(int type) {
      this.type = type;
   }

   @Override
   public Object zza() {
      // Types 20 to 28 each pick a getter; any other type uses zzpb.zzQ(), and cases 25 and 27
      // cast their result to int.
      switch (this.type) {
         default:
            List list = m5.I_2.a;
            return zzpb.zzQ();
         case 20:
            list = m5.I_2.a;
            return zzql.zzb();
         case 21:
            list = m5.I_2.a;
            return zzrj.zzh();
         case 22:
            list = m5.I_2.a;
            return zzrj.zzb();
         case 23:
            list = m5.I_2.a;
            return zzqr.zzf();
         case 24:
            return zzph.zzb();
         case 25:
            list = m5.I_2.a;
            return (int)zzpb.zzY();
         case 26:
            list = m5.I_2.a;
            return zzpb.zzam();
         case 27:
            list = m5.I_2.a;
            return (int)zzpb.zzD();
         case 28:
            list = m5.I_2.a;
            return zzqr.zzg();
      }
   }

   @Override
   public Object G() {
      // G returns a new ArrayDeque and p a new ArrayList on each call, so callers never share a
      // collection.
      return new ArrayDeque<>();
   }

   @Override
   public Object p() {
      return new ArrayList();
   }

   @Override
   public S6.b_2 f(V7.a_2 provider, JSONObject json) {
      // The JSON is ignored, so every call yields the defaults with an expiry one hour from the
      // moment of the call.
      return createDefaultSettings(provider);
   }

   @Override
   public R3.f_2 b(Context context, String moduleId, b5.a_2 settings) {
      R3.f_2 result = new R3.f_2();
      // The flag passed to m depends on what q returned: false when a is non-zero, true when a is
      // zero.
      result.a = settings.q(context, moduleId);
      if (result.a != 0) {
         result.b = settings.m(context, moduleId, false);
      } else {
         result.b = settings.m(context, moduleId, true);
      }

      int localVersion = result.a;
      int remoteVersion = result.b;
      // c is 0 only when both are zero, -1 when a is at least b, and 1 when b is larger. For
      // example, a=2, b=5 gives 1; a=5, b=5 gives -1; a=0, b=3 gives 1.
      if (localVersion == 0 && remoteVersion == 0) {
         result.c = 0;
      } else if (localVersion >= remoteVersion) {
         result.c = -1;
      } else {
         result.c = 1;
      }
      return result;
   }

   // Lazily creates the shared cache, sized to an eighth of the maximum heap in KiB
   public Pc.b_2 getCache() {
      // Double-checked locking: the first read avoids the lock once the cache exists, and the
      // second read inside the lock stops two threads from each creating one.
      Pc.b_2 cached = Pc.b_2.c;
      Pc.b_2 result = cached;
      if (cached == null) {
         synchronized (ViewHelper.class) {
            result = Pc.b_2.c;
            if (result != null) {
               return result;
            }
            Pc.b_2 created = new Pc.b_2();
            // maxMemory is in bytes and the int cast comes before the division by 8. For example,
            // a 256 MiB heap gives 268435456 / 1024 = 262144, then 262144 / 8 = 32768.
            int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 1024L) / 8;
            created.a = new Pc.a_2(cacheSize);
            Pc.b_2.c = created;
            result = created;
         }
      }

      return result;
   }

   public Signature[] getPackageSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
      // 64 is PackageManager.GET_SIGNATURES
      return manager.getPackageInfo(packageName, 64).signatures;
   }

   public void setCardElevation(L.r_2 cardDelegate, float elevation) {
      W.a_2 background = (W.a_2)cardDelegate.b;
      CardView cardView = (CardView)cardDelegate.c;
      boolean useCompatPadding = cardView.getUseCompatPadding();
      boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
      // The drawable is changed and invalidated only when the elevation or either card flag
      // differs from what it already holds, so repeated calls with the same values do nothing.
      if (elevation != background.e || background.f != useCompatPadding || background.g != preventCornerOverlap) {
         background.e = elevation;
         background.f = useCompatPadding;
         background.g = preventCornerOverlap;
         background.b(null);
         background.invalidateSelf();
      }

      // Without compat padding the card's padding is cleared; with it, the padding is derived from
      // the drawable.
      if (!cardView.getUseCompatPadding()) {
         cardDelegate.N0(0, 0, 0, 0);
      } else {
         // The drawable is read again from the delegate, so the elevation just stored is the one
         // used for padding.
         background = (W.a_2)cardDelegate.b;
         float padding = background.e;
         float radius = background.a;
         boolean overlap = cardView.getPreventCornerOverlap();
         // Both paddings are rounded up, e.g. 3.2 becomes 4, and applied symmetrically as
         // left/right and top/bottom.
         int horizontal = (int)Math.ceil((double)W.b_2.a(padding, radius, overlap));
         int vertical = (int)Math.ceil((double)W.b_2.b(padding, radius, cardView.getPreventCornerOverlap()));
         cardDelegate.N0(horizontal, vertical, horizontal, vertical);
      }
   }

   public static S6.b_2 createDefaultSettings(V7.a_2 provider) {
      // These values equal the fallbacks SettingsParser.f uses for missing keys: 8 events,
      // collect_reports only, one hour expiry, rate 10.0, base 1.2 and step 60.
      S6.a_2 sessionData = new S6.a_2(8);
      P3.i_2 featureFlags = new P3.i_2(true, false, false);
      return new S6.b_2(System.currentTimeMillis() + 3600000L, sessionData, featureFlags, 10.0, 1.2, 60);
   }

   /**
    * Deletes beforeLength and afterLength around a collapsed cursor, but only when the range
    * touches at least one M0.y_2 span, which is then removed whole. Returns false and deletes
    * nothing for null text, negative lengths, no cursor, a selected range, an unpaired surrogate
    * in code-point mode, or a range with no span.
    */
   public static boolean deleteSpanText(O0.b_2 inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
      if (editable != null && beforeLength >= 0 && afterLength >= 0) {
         int start = Selection.getSelectionStart(editable);
         int end = Selection.getSelectionEnd(editable);
         // A selection bound of -1 means there is no selection, and start == end demands a bare
         // cursor rather than a selected range.
         if (start != -1 && end != -1 && start == end) {
            int deleteEnd;
            if (inCodePoints) {
               // Step back over beforeLength code points; an unpaired surrogate yields -1
               int remaining = Math.max(beforeLength, 0);
               int textLength = editable.length();
               findStart: {
                  // An out-of-range start or count skips the walk and falls through to the -1
                  // result.
                  if (start >= 0 && textLength >= start && remaining >= 0) {
                     invalidStart: while (true) {
                        boolean pendingSurrogate = false;
                        while (true) {
                           if (remaining == 0) {
                              break findStart;
                           }
                           // Running past the beginning clamps start to 0, unless a low surrogate
                           // is still waiting for its high half.
                           if (--start < 0) {
                              if (pendingSurrogate) {
                                 break invalidStart;
                              }
                              start = 0;
                              break findStart;
                           }
                           char current = editable.charAt(start);
                           // Walking backwards, a low surrogate must be preceded by a high one and
                           // the pair counts as one code point. For example, with a, a surrogate
                           // pair and b and the cursor at 4, beforeLength 2 skips b and the pair
                           // and leaves start at 1.
                           if (pendingSurrogate) {
                              if (!Character.isHighSurrogate(current)) {
                                 break invalidStart;
                              }
                              remaining--;
                              break;
                           }
                           if (!Character.isSurrogate(current)) {
                              remaining--;
                              continue;
                           }
                           // A high surrogate reached with no low surrogate pending has no partner
                           // on this side, so the range is rejected.
                           if (Character.isHighSurrogate(current)) {
                              break invalidStart;
                           }
                           pendingSurrogate = true;
                        }
                     }
                  }
                  start = -1;
               }

               // Step forward over afterLength code points; an unpaired surrogate yields -1
               int remainingAfter = Math.max(afterLength, 0);
               // deleteEnd serves as the text length during the forward walk and is replaced by
               // the final end only when the count runs out.
               deleteEnd = editable.length();
               findEnd: {
                  if (end >= 0 && deleteEnd >= end && remainingAfter >= 0) {
                     invalidEnd: while (true) {
                        boolean pendingSurrogate = false;
                        while (true) {
                           if (remainingAfter == 0) {
                              deleteEnd = end;
                              break findEnd;
                           }
                           // Reaching the end of the text keeps deleteEnd at the length, unless a
                           // high surrogate still lacks its low half.
                           if (end >= deleteEnd) {
                              if (pendingSurrogate) {
                                 break invalidEnd;
                              }
                              break findEnd;
                           }
                           char current = editable.charAt(end);
                           if (pendingSurrogate) {
                              if (!Character.isLowSurrogate(current)) {
                                 break invalidEnd;
                              }
                              remainingAfter--;
                              end++;
                              break;
                           }
                           if (!Character.isSurrogate(current)) {
                              remainingAfter--;
                              end++;
                              continue;
                           }
                           // Walking forwards, a low surrogate met on its own has no preceding
                           // high half, so the range is rejected.
                           if (Character.isLowSurrogate(current)) {
                              break invalidEnd;
                           }
                           end++;
                           pendingSurrogate = true;
                        }
                     }
                  }
                  deleteEnd = -1;
               }

               if (start == -1 || deleteEnd == -1) {
                  return false;
               }
            } else {
               // Char mode only clamps to the text bounds, e.g. cursor 3 with beforeLength 5 gives
               // start 0, and it may split a surrogate pair.
               start = Math.max(start - beforeLength, 0);
               deleteEnd = Math.min(end + afterLength, editable.length());
            }

            // The range widens to cover every span it touches, so a partly covered span is deleted
            // whole. For example, a range of 4..5 with a span at 2..7 deletes 2..7.
            M0.y_2[] spans = editable.getSpans(start, deleteEnd, M0.y_2.class);
            if (spans != null && spans.length > 0) {
               for (M0.y_2 span : spans) {
                  int spanStart = editable.getSpanStart(span);
                  int spanEnd = editable.getSpanEnd(span);
                  start = Math.min(spanStart, start);
                  deleteEnd = Math.max(spanEnd, deleteEnd);
               }

               // Clamped again so the widened range stays within the text before deleting.
               int from = Math.max(start, 0);
               int to = Math.min(deleteEnd, editable.length());
               inputConnection.beginBatchEdit();
               editable.delete(from, to);
               inputConnection.endBatchEdit();
               return true;
            }
         }
      }

      return false;
   }

   /**
    * A null view gives an empty rect. Full-width indicators, and views that are not Y5.h_2, use
    * the view's own bounds. Otherwise left, top and right are centred on the view from the content
    * width and height.
    */
   public static RectF getTabIndicatorBounds(TabLayout layout, View view) {
      if (view == null) {
         return new RectF();
      } else {
         if (!layout.isTabIndicatorFullWidth()) {
            if (!(view instanceof Y5.h_2)) {
               return new RectF((float)view.getLeft(), (float)view.getTop(), (float)view.getRight(), (float)view.getBottom());
            }

            Y5.h_2 tabView = (Y5.h_2)view;
            int contentWidth = tabView.getContentWidth();
            int contentHeight = tabView.getContentHeight();
            int minWidth = (int)K5.o_2.e(tabView.getContext(), 24);
            // A content width below the minimum is raised to it; for example, content 10 with a
            // minimum of 24 uses 24, giving left = centerX - 12.
            if (contentWidth < minWidth) {
               contentWidth = minWidth;
            }

            int left = tabView.getLeft();
            int right = tabView.getRight();
            int top = tabView.getTop();
            int bottom = tabView.getBottom();
            int centerX = (left + right) / 2;
            int centerY = (top + bottom) / 2;
            int halfWidth = contentWidth / 2;
            return new RectF((float)(centerX - halfWidth), (float)(centerY - contentHeight / 2), (float)(centerX + halfWidth), (float)(centerX / 2 + centerY));
         } else {
            return new RectF((float)view.getLeft(), (float)view.getTop(), (float)view.getRight(), (float)view.getBottom());
         }
      }
   }

   public void drawIndicatorBounds(TabLayout layout, View startView, View endView, float fraction, Drawable indicator) {
      RectF startBounds = getTabIndicatorBounds(layout, startView);
      RectF endBounds = getTabIndicatorBounds(layout, endView);
      // Left and right are each interpolated by fraction between the two tabs' rects through
      // s5.a_2.c, while top and bottom keep the indicator's current values.
      int left = s5.a_2.c((int)startBounds.left, (int)endBounds.left, fraction);
      Rect bounds = indicator.getBounds();
      int startRight = (int)startBounds.right;
      int endRight = (int)endBounds.right;
      indicator.setBounds(left, bounds.top, s5.a_2.c(startRight, endRight, fraction), indicator.getBounds().bottom);
   }
}
