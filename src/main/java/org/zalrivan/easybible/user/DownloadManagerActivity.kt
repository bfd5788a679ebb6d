/*
 * Hosts two tabs, audio then fonts, in a ViewPager bound to a sliding tab layout, and on
 * destruction purges downloads left at status 2 from both managers. For fonts the DAO record is
 * reset and the task keyed by downloadId is removed. For audio the DAO row is deleted and the task
 * keyed by the track id is removed.
 */
package org.zalrivan.easybible.user

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.playback.AudioServiceBaseActivity
import com.flyco.tablayout.SlidingTabLayout
import app.dao.DownloadAudioDao
import app.audio.AudioTrack as Track
import extensions.getStringRes
import app.font.FontDaoImpl
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.font.FontDownloadManager

class DownloadManagerActivity : AudioServiceBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_management)
        val adapter = FragmentTabAdapter(supportFragmentManager)
        adapter.addFragment(AudioDownloadManagerFragment(), getStringRes(R.string.audio, null))
        adapter.addFragment(FontDownloadManagerFragment(), getStringRes(R.string.fonts, null))
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = adapter
        val slidingTabLayout = findViewById<SlidingTabLayout>(R.id.tab_layout)
        // The pager gets its adapter first, since the tab layout reads its tabs and titles from
        // it.
        slidingTabLayout.setViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal goes through the iterator so entries can be dropped mid-loop without a
        // ConcurrentModificationException; entries with any other status are kept.
        val it: MutableIterator<Font> =
            FontDownloadManager.downloadingFonts.iterator()
        while (it.hasNext()) {
            val font: Font = it.next()
            if (font.downloadStatus == 2) {
                (FontDownloadManager.fontDao as FontDaoImpl).resetDownload(font.id)
                FontDownloadManager.tasks.remove(font.downloadId)
                it.remove()
            }
        }
        val iterator: MutableIterator<Track> =
            AudioDownloadManager.trackList.iterator()
        while (iterator.hasNext()) {
            val audioTrack: Track = iterator.next()
            if (audioTrack.downloadStatus == 2) {
                (AudioDownloadManager.audioDao as DownloadAudioDao).delete(audioTrack)
                AudioDownloadManager.getTasks().remove(audioTrack.id)
                iterator.remove()
            }
        }
    }

    override fun getPageTitle(): String {
        return "下载管理页"
    }
}
