package app.threading

import android.os.Looper

/**
 * 保存主线程的线程对象
 */
object MainThreadHolder {

    // 主线程
    val mainThread: Thread = Looper.getMainLooper().thread
}
