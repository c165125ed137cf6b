package com.huawei.connection.implement;

/* compiled from: lambda */
public final /* synthetic */ class _$$Lambda$NearFieldManagerImpl$1$xB4A8qod2ZTKHQEu_6pHjcPSBAY implements Runnable {
    /**
     * The single captured NearFieldManagerImpl$1 instance, and the only state this Runnable keeps.
     */
    private final /* synthetic */ NearFieldManagerImpl$1 f$0;

    public /* synthetic */ _$$Lambda$NearFieldManagerImpl$1$xB4A8qod2ZTKHQEu_6pHjcPSBAY(NearFieldManagerImpl$1 outer) {
        this.f$0 = outer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each run hands the captured instance to a static helper; posting this Runnable twice
        // runs it twice.
        NearFieldManagerImpl$1._lambda$xB4A8qod2ZTKHQEu_6pHjcPSBAY(f$0);
    }
}
