package org.zalrivan.easybible.app;

public final class DownloadThreadLimiter extends v8.e_2 {
    @Override
    public void b() {
        Object ignored = v8.r_2.c;
        v8.r_2 downloader = v8.r_2.a_2.a;
        // the thread count may only change while no download task is active
        if (!v8.h_2.a_2.a.a.isEmpty()) {
            b6.z_2.d(downloader,
                    "Can't change the max network thread count, because there are actively executing tasks in FileDownloader, please try again after all actively executing tasks are completed or invoking FileDownloader#pauseAll directly.");
        } else {
            v8.n_2.a_2.a.p();
        }
    }

    @Override
    public void c() {

    }
}
