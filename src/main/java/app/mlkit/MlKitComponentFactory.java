/*
 * Builds components on request from a container. Each of the eight shared instances fixes a kind,
 * and g switches on that kind to choose what to construct and which container lookups to make
 * first. Kinds 2, 3 and 7 pass what they get from the container into the new object. Kinds 0, 5
 * and 6 look up a dependency and then build their result without it.
 */
package app.mlkit;

import E6.e_2;
import E6.r_2;

import G.j;

import W7.c_2;
import W7.d_2;

import X7.g_2;
import X7.h_2;
import X7.m_2;

import com.google.android.gms.internal.mlkit_common.zztd;

import g7.b_2;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

import v.l0_2;

public final class MlKitComponentFactory implements e_2 {

    public static final MlKitComponentFactory DETECTOR_FACTORY = new MlKitComponentFactory(0);

    public static final MlKitComponentFactory CONTROLLER_FACTORY = new MlKitComponentFactory(1);

    public static final MlKitComponentFactory SET_FACTORY = new MlKitComponentFactory(2);

    public static final MlKitComponentFactory RECOGNIZER_FACTORY = new MlKitComponentFactory(3);

    public static final MlKitComponentFactory CLEANER_FACTORY = new MlKitComponentFactory(4);

    public static final MlKitComponentFactory CONNECTOR_FACTORY = new MlKitComponentFactory(5);

    public static final MlKitComponentFactory LOCAL_FACTORY = new MlKitComponentFactory(6);

    public static final MlKitComponentFactory MODEL_FACTORY = new MlKitComponentFactory(7);

    /**
     * Chooses the branch in g. The values 0 to 6 each have their own case, and any other value,
     * including the 7 of MODEL_FACTORY, falls to default.
     */
    public final int kind;

    public MlKitComponentFactory(int index) {
        this.kind = index;
    }

    @Override // E6.e_2
    public final Object g(l0_2 container) {
        switch (kind) {
            case 0:
                g_2 dependency = (g_2) container.a(g_2.class);
                return new Y7.a_2(0);
            case 1:
                return new h_2();
            case 2:
                Set set = container.g(r_2.a(c_2.class));
                return new d_2(set);
            case 3:
                b_2 modelProvider = container.e(h_2.class);
                return new X7.d_2(modelProvider);
            case 4:
                X7.a_2 cleaner = new X7.a_2();
                ReferenceQueue referenceQueue = cleaner.a;
                Set references = cleaner.b;
                // The set holds an m_2 built from this same cleaner, queue and set. The thread
                // below gets the same queue and set, so both work on objects owned by the returned
                // cleaner.
                references.add(new m_2(cleaner, referenceQueue, references));
                // Daemon thread that processes the cleaner's reference queue
                j cleanup = new j(8, referenceQueue, references);
                Thread thread = new Thread(cleanup, "MlKitCleaner");
                // A daemon thread does not keep the JVM running at exit. Every kind-4 call to g
                // starts one more of these threads.
                thread.setDaemon(true);
                thread.start();
                return cleaner;
            case 5:
                X7.a_2 cleanerDependency = (X7.a_2) container.a(X7.a_2.class);
                return new X7.b_2();
            case 6:
                g_2 commonDependency = (g_2) container.a(g_2.class);
                zztd.zzb("common");
                return new V7.a_2(0);
            default:
                b_2 instanceProvider = container.e(V7.a_2.class);
                return new c_2(instanceProvider);
        }
    }
}
