/*
 * Plays an indexed Playlist of AudioTrack items through the ExoPlayer inside MusicPlayerEngine,
 * running as a service that can be both bound and started. It keeps a notification, plus a media
 * session from Lollipop on or a RemoteControlClient before it, in step with playback. Commands
 * come in through onStartCommand, ControlReceiver broadcasts and MusicBinder. They move
 * playlistIndex and currentSong through playNext, startTrack, prepareAndPlay, pausePlayback and
 * resumePlayback, and each change is reported through broadcastState. ServiceHandler runs numbered
 * messages on a worker thread and posts follow-up work to mainHandler. onCreate must run first,
 * because every lateinit field and the shared IntentFilter are set up there.
 */
package org.zalrivan.easybible.audio.musicPlayer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.RemoteControlClient
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.support.v4.media.MediaMetadataCompat
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.analytics.ErrorReportSender

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager

import java.lang.ref.WeakReference

import app.audio.AudioTrack
import app.audio.Playlist
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.MainActivity
import org.zalrivan.easybible.ask.ActivityActionRunnable
import org.zalrivan.easybible.ask.AskQueryRunnable
import org.zalrivan.easybible.ask.AskQuestionRunnable
import org.zalrivan.easybible.ask.NotificationRunnable
import org.zalrivan.easybible.ask.PopupRunnable
import org.zalrivan.easybible.ask.TapPromptRunnable

import app.storage.StoragePaths


import tasks.StatusRunnable



/**
 * State is touched both from the main thread and from the ServiceHandler worker thread. The
 * index-moving and pausing paths synchronize on the service instance, while ServiceHandler locks
 * its own WeakReference instead.
 */
class MusicPlayerService : Service() {

    lateinit var mainHandler: Handler
    lateinit var workThread: HandlerThread
    lateinit var serviceHandler: ServiceHandler
    lateinit var player: MusicPlayerEngine
    lateinit var mediaSessionManager: MediaSessionManager
    lateinit var audioFocusManager: AudioAndFocusManager
    var remoteControlClient: RemoteControlClient? = null
    /**
     * Reset to 0 only when prepareAndPlay finds a local file for the track.
     */
    var playbackErrors = 0
    var notification: Notification? = null
    var seekPosition = 0L
    var currentSong: AudioTrack? = null
    var isPlaying = false
    /**
     * True after onStartCommand and false after onUnbind. stopIfIdle uses it to decide whether the
     * media session is released and stopSelf is called.
     */
    var isStarted = false
    /**
     * The last id passed to onStartCommand, handed back to stopSelf. It stays -1 if the service
     * was only bound.
     */
    var startId = -1
    var startTime: Long = 0
    /**
     * Gate for HeadsetReceiver. It is set at the end of onCreate and in prepareAndPlay, and
     * cleared by hideNotification.
     */
    var isServiceReady = false
    /**
     * Read by ServiceHandler message 12. An arg1 of -2 sets it while playing, and an arg1 of 1
     * consumes it. The pause and stop commands clear it, so a later arg1 of 1 takes the fade-up
     * branch instead.
     */
    var resumeOnFocus = false
    /**
     * Set when broadcastState sees the playlistReload action. While it is true, playStateChanged
     * and playerLoadSuccess do not rebuild the notification, until prepareAndPlay clears it.
     */
    var playlistReloading = false

    /**
     * -1 means nothing is selected. prepareAndPlay returns early for any index outside 0 until
     * songs.size minus 1.
     */
    var playlistIndex: Int = -1
    var playlist: Playlist = Playlist()
    /**
     * Built in onCreate with exactly one action, the play/pause toggle at index 0.
     * updateNotification replaces that slot, and the compact view shows it.
     */
    var notificationBuilder: NotificationCompat.Builder? = null

    private val binderLazy by lazy { MusicBinder(this) }
    val notificationManagerLazy: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    private val controlReceiverLazy by lazy { ControlReceiver() }
    private val headsetReceiverLazy by lazy { HeadsetReceiver() }
    private val headsetPlugReceiverLazy by lazy { HeadsetPlugReceiver() }
    /**
     * One filter object is shared by all three receivers. onCreate and the receivers' init blocks
     * keep adding actions to it, so every receiver is registered for every action on it.
     */
    private val intentFilterLazy by lazy { IntentFilter("org.zalrivan.easybible.service") }
    /**
     * The same id is used for startForeground, notify and cancel, so all three act on one
     * notification.
     */
    val notificationId = 291

    /**
     * Locks on the service so the session id is read consistently with the synchronized index and
     * pause paths.
     */
    val audioSessionId2: Int
        get() {
            synchronized(this) {
                return player.exoPlayer.audioSessionId
            }
        }

    val position: Long
        get() {
            val length = player.exoPlayer.currentPosition
            // Returns the ExoPlayer position in milliseconds while player.isReady, otherwise -1.
            return (if (player.isReady) length else null) ?: -1L
        }

    val intentFilter: IntentFilter
        get() = intentFilterLazy

    /**
     * Removes the foreground status and the notification and clears isServiceReady, which makes
     * HeadsetReceiver ignore events until onCreate or prepareAndPlay sets it again.
     */
    fun hideNotification() {
        stopForeground(true)
        notificationManagerLazy.cancel(notificationId)
        isServiceReady = false
    }

    /**
     * Every bind returns the same MusicBinder instance, which mediaSessionManager also holds.
     */
    override fun onBind(arg0: Intent): IBinder {
        return binderLazy
    }

    override fun onCreate() {
        super.onCreate()
        mainHandler = Handler(Looper.getMainLooper())
        workThread = HandlerThread("MusicPlayerThread")
        workThread.start()
        // The worker thread must be started before its looper is taken. MusicPlayerEngine and
        // AudioAndFocusManager both receive this handler, so it has to exist first.
        serviceHandler = ServiceHandler(this, workThread.looper)
        player = MusicPlayerEngine(this, serviceHandler)
        mediaSessionManager = MediaSessionManager(this, binderLazy, mainHandler)
        audioFocusManager = AudioAndFocusManager(this, serviceHandler)
        intentFilter.addAction("org.zalrivan.easybible.notify.next")
        intentFilter.addAction("org.zalrivan.easybible.notify.prev")
        intentFilter.addAction("org.zalrivan.easybible.shutdown")
        intentFilter.addAction("org.zalrivan.easybible.notify.play_state")

        // Kotlin evaluates each lazy receiver argument before its registerReceiver call. The
        // HeadsetReceiver and HeadsetPlugReceiver init blocks therefore add their actions to the
        // shared filter just before their own registration.
        registerReceiver(controlReceiverLazy, intentFilter)
        registerReceiver(headsetReceiverLazy, intentFilter)
        registerReceiver(headsetPlugReceiverLazy, intentFilter)

        // Chooses the pause icon while playing and the play icon otherwise. isPlaying is still
        // false here, so the play icon is chosen.
        val toggle =
            (if (isPlaying) R.drawable.m_ic_pause else null) ?: R.drawable.m_ic_play
        val intent = Intent(ErrorReportSender.getAppContext(), MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent, ErrorReportSender.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // Set only once, so the notification's timestamp does not change across a re-run of
        // onCreate on the same instance.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // The channel id must match the one passed to NotificationCompat.Builder below. On API
            // 26 and above the notification needs an existing channel.
            val notificationChannel = NotificationChannel("kingdom_easybible_01", "easybible", NotificationManager.IMPORTANCE_LOW)
            notificationChannel.description = "通知栏播放控制"
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationChannel.setShowBadge(false)
            notificationManagerLazy.createNotificationChannel(notificationChannel)
        }

        notificationBuilder = NotificationCompat.Builder(this, "kingdom_easybible_01")
            .setSmallIcon(R.drawable.m_ic_stat_music)
            .setContentIntent(pendingIntent)
            .setContentTitle(currentSong?.title ?: "")
            .setWhen(startTime)
            .addAction(toggle, "", createPlayStateIntent())
        // 解码策略
        val decodeOptions = BitmapFactory.Options()
        // RGB_565 uses two bytes per pixel instead of four for the default large icon.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565
        notificationBuilder?.setLargeIcon(
            BitmapFactory.decodeResource(
                resources,
                R.drawable.m_ic_default, decodeOptions
            )
        )
        if (Build.VERSION.SDK_INT >= 18) {
            notificationBuilder?.setShowWhen(false)
        }
        if (Build.VERSION.SDK_INT >= 24) {
            notificationBuilder?.setColor(resources.getColor(R.color.notification_background))
        }
        // Set before the style is chosen, so headset events are handled from here on.
        isServiceReady = true
        if (ErrorReportSender.isAtLeastLollipop()) {
            notificationBuilder?.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            notificationBuilder?.setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(mediaSessionManager.mediaSession.sessionToken)
                    .setShowActionsInCompactView(0)
            )
        } else {
            // The RemoteControlClient is created and registered only once. Later calls only
            // refresh its transport flags.
            if (remoteControlClient == null) {
                val mediaButtonIntent = Intent("android.intent.action.MEDIA_BUTTON")
                mediaButtonIntent.component = audioFocusManager.mediaButtonReceiverComponent
                val broadcast = PendingIntent.getBroadcast(
                    this, 0, mediaButtonIntent, ErrorReportSender.withImmutableFlag(0)
                )
                remoteControlClient = RemoteControlClient(broadcast)
                audioFocusManager.audioManager.registerRemoteControlClient(remoteControlClient)
            }
            remoteControlClient?.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                        or RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                        or RemoteControlClient.FLAG_KEY_MEDIA_STOP
            )
        }
        // The cached notification is rebuilt in updateNotification each time playback state
        // changes.
        notification = notificationBuilder?.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the audio-effect session opened in prepareAndPlay. It reads audioSessionId2
        // before the posted release can run.
        val openEffect = Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION")
        openEffect.putExtra("android.media.extra.AUDIO_SESSION", audioSessionId2)
        openEffect.putExtra("android.media.extra.PACKAGE_NAME", packageName)
        sendBroadcast(openEffect)
        mainHandler.post {
            // onDestroy runs on the main thread, so this release executes after onDestroy returns.
            player.release()
        }
        isPlaying = false
        // Pending messages are dropped before the looper quits, so no fade or track message runs
        // after teardown.
        serviceHandler.removeCallbacksAndMessages(null)
        if (workThread.isAlive) {
            if (Build.VERSION.SDK_INT >= 18) {
                workThread.quitSafely()
            } else {
                workThread.quit()
            }
            workThread.interrupt()
        }
        audioFocusManager.audioManager.abandonAudioFocus(audioFocusManager.focusChangeListener)
        hideNotification()
        // All three receivers were registered in onCreate and are unregistered here, keeping
        // register and unregister calls paired.
        unregisterReceiver(controlReceiverLazy)
        unregisterReceiver(headsetReceiverLazy)
        unregisterReceiver(headsetPlugReceiverLazy)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        this.startId = startId
        isStarted = true
        if (intent != null) {
            // The shutdown action is handled only here. Through ControlReceiver it reaches
            // handleCommand, which matches nothing for it.
            if ("org.zalrivan.easybible.shutdown" == intent.action) {
                stopIfIdle()
                // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after
                // killing it.
                return 2
            }
            handleCommand(intent)
        }
        return 2
    }

    /**
     * The service counts as busy while playing or while message 3 is queued, and then nothing
     * happens. Otherwise the notification is removed. The session is released and the service
     * stopped only if it is not started or getActivityList() returns an empty list.
     */
    fun stopIfIdle() {
        if (isPlaying || serviceHandler.hasMessages(3)) {
            return
        }
        hideNotification()
        if (ErrorReportSender.isAtLeastLollipop() && (!isStarted || ActivityUtils.getActivityList().size == 0)) {
            val mediaSession = mediaSessionManager.mediaSession
            mediaSession.setCallback(null)
            mediaSession.setActive(false)
            mediaSession.release()
        }
        // Stops the service only when it is not started, or when the list from ActivityUtils.getActivityList() is empty.
        if (!isStarted || ActivityUtils.getActivityList().size == 0) {
            stopSelf(startId)
        }
    }

    override fun onUnbind(intent: Intent): Boolean {
        isStarted = false
        stopIfIdle()
        // Repeats the idle test after stopIfIdle has run with isStarted now false, and calls
        // stopSelf for the stored startId.
        if (!isPlaying && !serviceHandler.hasMessages(3)) {
            stopSelf(startId)
        }
        // Returning true asks the system to call onRebind on a later bind.
        return true
    }

    fun updateNotification(isPlay: Boolean) {
        if (isPlay) {
            // The title is refreshed only when a new track was prepared. Calls with false update
            // just the toggle icon and the foreground state.
            mainHandler.post(NotificationRunnable(this, 1))
            notificationBuilder?.setContentTitle(currentSong?.title ?: "")
        }
        val toggle =
            (if (player.isPlaying()) R.drawable.m_ic_pause else null) ?: R.drawable.m_ic_play
        val action = NotificationCompat.Action(toggle, "", createPlayStateIntent())
        // Assumes the builder still has the toggle at index 0 from onCreate. The new PendingIntent
        // from createPlayStateIntent replaces the old one.
        notificationBuilder?.mActions?.set(0, action)

        notification = notificationBuilder?.build()
        // When exoPlayer.playWhenReady is false the service leaves the foreground. From Lollipop on the
        // notification is kept (false) and it is re-posted below. Otherwise the service is
        // promoted with startForeground only while AppUtils.isAppForeground() is true.
        val preformServiceWork =
            !(player.exoPlayer != null && player.exoPlayer.playWhenReady)
        // Example: after pausePlayback sets playWhenReady to false, this branch runs. On Lollipop
        // and later the notification is kept but can be swiped away. Before Lollipop it is removed
        // and then posted again by the notify call below.
        if (preformServiceWork) {
            if (ErrorReportSender.isAtLeastLollipop()) {
                stopForeground(false)
            } else {
                stopForeground(true)
            }
        } else {
            if (com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                startForeground(notificationId, notification)
            }
        }
        // Posted in every branch, so the shown notification always matches the builder state just
        // built.
        notificationManagerLazy.notify(notificationId, notification)
    }

    fun handleCommand(intent: Intent) {
        val action = intent.action
        // A command name is read only from the cmd_service action's "name" extra. Other actions go
        // by the action string alone, with cmd left null.
        val cmd = if ("cmd_service" == action) {
            intent.getStringExtra("name")
        } else {
            null
        }
        if ("next" == cmd || "org.zalrivan.easybible.notify.next" == action) {
            playNext(false)
        } else if ("previous" == cmd || "org.zalrivan.easybible.notify.prev" == action) {
            // Steps back with wrap-around. With 5 songs, index 0 becomes 4 and index 3 becomes 2.
            // With one song it is always 0. A null songs list throws and is swallowed, and
            // startTrack then handles it.
            synchronized(this) {
                isPlaying = false
                try {
                    if (playlist.songs!!.size == 1) {
                        playlistIndex = 0
                    } else if (playlistIndex == 0) {
                        playlistIndex = playlist.songs!!.size - 1
                    } else {
                        playlistIndex -= 1
                    }
                } catch (e: Exception) {
                }
                startTrack(false)
            }
        } else if ("toggle_pause" == cmd || "org.zalrivan.easybible.playStateChanged" == action || "org.zalrivan.easybible.notify.play_state" == action) {
            // The toggle goes by the service's isPlaying flag, not by the ExoPlayer state.
            if (isPlaying) {
                pausePlayback()
                resumeOnFocus = false
            } else {
                resumePlayback()
            }
        } else if ("pause" == cmd) {
            pausePlayback()
            resumeOnFocus = false
        } else {
            if ("play" == cmd) {
                resumePlayback()
            } else {
                if ("stop" == cmd) {
                    pausePlayback()
                    resumeOnFocus = false
                    // Handler() is bound to the calling thread's looper. The rewind to 0 runs 250
                    // ms after the pause.
                    Handler().postDelayed({ this@MusicPlayerService.seekTo2(0L) }, 250L)
                }
            }
        }
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
     * broadcast. Only the newest notification button works. Its action is in the shared filter, so
     * ControlReceiver receives it.
     */
    fun createPlayStateIntent(): PendingIntent {
        val targetIntent = Intent("org.zalrivan.easybible.notify.play_state").setPackage(packageName)
        return PendingIntent.getBroadcast(
            applicationContext, 0, targetIntent,
            ErrorReportSender.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT)
        )
    }

    fun pausePlayback() {
        synchronized(this) {
            // Returns without any effect when already paused, so no state broadcast or
            // effect-session close is sent twice.
            if (!isPlaying) {
                return
            }
            isPlaying = false
            player.exoPlayer.playWhenReady = false
            // The state broadcast below rebuilds the notification, so isPlaying and playWhenReady
            // must be updated before it.
            player.updatePlayState(false)
            broadcastState("org.zalrivan.easybible.playStateChanged")
            val closeEffect = Intent("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION")
            closeEffect.putExtra("android.media.extra.AUDIO_SESSION", audioSessionId2)
            closeEffect.putExtra("android.media.extra.PACKAGE_NAME", packageName)
            sendBroadcast(closeEffect)
        }
    }

    /**
     * Does nothing until a track has been prepared with player.isReady true. isPlaying is not set
     * here.
     */
    fun resumePlayback() {
        if (player.isReady) {
            audioFocusManager.requestFocus()
            player.exoPlayer.playWhenReady = true
        }
    }

    fun prepareAndPlay(isNext: Boolean) {
        playlistReloading = false
        audioFocusManager.requestFocus()
        // Returns early, with focus already requested, when there is no list or the index is out
        // of range.
        if (playlist.songs == null || playlistIndex >= playlist.songs!!.size || playlistIndex < 0) {
            return
        }
        currentSong = playlist.songs!![playlistIndex]
        if (currentSong == null) {
            return
        }
        val track = currentSong!!
        // Local-mode playlists play from StoragePaths. Otherwise the track's url is used.
        var path: String =
            if (playlist.localMode) StoragePaths.getLocalPath(track) else track.url

        player.currentTrack = track
        player.errorReported = false
        player.hasTracksLoaded = true
        // Stops the current item only if it was set to play, before the new source replaces it.
        if (player.exoPlayer.playWhenReady) {
            player.exoPlayer.stop()
        }
        player.exoPlayer.setAudioAttributes(com.google.android.exoplayer2.audio.AudioAttributes.Builder().setContentType(2).setFlags(0).setUsage(1).setAllowedCapturePolicy(1).build(), false)
        // Remote tracks need a network connection, local ones an existing file
        val ready: Boolean
        // Example: an http url while offline sets loadFailed, posts error 1 once per track and
        // leaves ready false. A local path to a missing file becomes an empty path, posts error 4
        // and also leaves ready false.
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
            if (!NetworkUtils.isConnected()) {
                player.loadFailed = true
                if (!player.errorReported) {
                    player.errorReported = true
                    player.serviceRef.get()?.postError(1, player.currentTrack?.id ?: "", "")
                }
                ready = false
            } else {
                ready = true
            }
        } else if (TextUtils.isEmpty(path)
            || !com.blankj.utilcode.util.FileUtils.isFileExists(com.blankj.utilcode.util.FileUtils.getFileByPath(path))
        ) {
            player.loadFailed = true
            path = ""
            if (!player.errorReported) {
                player.serviceRef.get()!!.postError(4, player.currentTrack?.id ?: "", "")
                player.errorReported = true
            }
            ready = false
        } else {
            player.serviceRef.get()?.playbackErrors = 0
            ready = true
        }

        // Build the media source for the track and hand it to the player
        val mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(path))
        val dataSourceFactory = com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(App.instance, "EasyBible")
        val extractorsFactory = com.google.android.exoplayer2.extractor.DefaultExtractorsFactory()
        val mediaSource = com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .setContinueLoadingCheckIntervalBytes(1048576)
            .createMediaSource(mediaItem)
        player.exoPlayer.setMediaSource(mediaSource)
        player.exoPlayer.prepare()
        player.exoPlayer.playWhenReady = !player.loadFailed
        player.loadFailed = false
        if (!player.wakeLock.isHeld) {
            player.wakeLock.acquire()
        }
        // isReady gates position, resumePlayback, seekTo2 and the binder's resume paths. It stays
        // false after a failed load.
        player.isReady = ready

        audioFocusManager.audioManager.registerMediaButtonEventReceiver(
            ComponentName(packageName, MediaButtonIntentReceiver::class.java.name)
        )
        if (ErrorReportSender.isAtLeastLollipop()) {
            val mediaSession = mediaSessionManager.mediaSession
            val song = currentSong
            if (song == null) {
                mediaSession.setMetadata(null)
            } else {
                val metadataBuilder = MediaMetadataCompat.Builder()
                    .putString("android.media.metadata.TITLE", song.title)
                // NUM_TRACKS is the current playlist size read back through the binder's service
                // reference. It is 0 when songs is null or on a RemoteException.
                val trackCount: Long = try {
                    val service = mediaSessionManager.binder.serviceRef.get()
                    val songs = service?.playlist?.songs ?: ArrayList<AudioTrack>()
                    songs.size.toLong()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    0L
                }
                mediaSession.setMetadata(
                    metadataBuilder.putLong("android.media.metadata.NUM_TRACKS", trackCount).build()
                )
            }
        }
        // An automatic advance reports autoNext, and every other start reports metaChanged. Both
        // refresh session state in broadcastState.
        broadcastState(if (isNext) "org.zalrivan.easybible.autoNext" else "org.zalrivan.easybible.metaChanged")
        isServiceReady = true
        updateNotification(true)
        val open = Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION")
        open.putExtra("android.media.extra.AUDIO_SESSION", audioSessionId2)
        open.putExtra("android.media.extra.PACKAGE_NAME", packageName)
        sendBroadcast(open)
        // Reads the engine's state right after prepare instead of assuming playback has begun.
        isPlaying = player.isPlaying()
    }

    /**
     * Seeks only after a track is prepared and selected, so the delayed seek after "stop" is
     * dropped if nothing is ready.
     */
    fun seekTo2(position: Long) {
        if (player.isReady && currentSong != null) {
            if (player.exoPlayer != null) {
                player.exoPlayer.seekTo(position)
            }
        }
    }

    fun playNext(isAuto: Boolean) {
        synchronized(this) {
            isPlaying = false
            try {
                // Example with 5 songs: index 2 becomes 3. At index 4 a manual next wraps to 0,
                // while an automatic one leaves 4 in place before startTrack. An empty list goes
                // from -1 to 0, and startTrack then returns.
                if (playlist.songs!!.size == 1) {
                    playlistIndex = 0
                } else if ((playlist.songs!!.size) == playlistIndex + 1) {
                    if (!isAuto) {
                        playlistIndex = 0
                    }
                } else {
                    playlistIndex++
                }
            } catch (e: Exception) {
            }
            startTrack(isAuto)
        }
    }

    /**
     * Clears isReady before preparing, so callers see the old track as not ready while the new one
     * loads. Exceptions, including a null songs list, are printed and not rethrown.
     */
    fun startTrack(z: Boolean) {
        try {
            if (playlistIndex >= playlist.songs!!.size) {
                return
            }
            player.isReady = false
            prepareAndPlay(z)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun broadcastState(what: String) {
        // Every action ends in sendBroadcast(Intent(what)). The branches only decide which
        // notification and session updates happen first.
        if ("org.zalrivan.easybible.playlistReload" == what) {
            playlistReloading = true
        } else if ("org.zalrivan.easybible.playStateChanged" == what || "org.zalrivan.easybible.playerLoadSuccess" == what) {
            if (!playlistReloading) {
                updateNotification(false)
            }
            if (ErrorReportSender.isAtLeastLollipop()) {
                mediaSessionManager.updatePlaybackState()
            }
        } else if (("org.zalrivan.easybible.metaChanged" == what || "org.zalrivan.easybible.autoNext" == what)
            && ErrorReportSender.isAtLeastLollipop()
        ) {
            mediaSessionManager.updatePlaybackState()
        }
        // Before Lollipop the RemoteControlClient takes the place of the media session. The title
        // is pushed only on track changes, while the play state is pushed on every broadcast.
        if (!ErrorReportSender.isAtLeastLollipop() && remoteControlClient != null) {
            val playbackState =
                if (isPlaying) RemoteControlClient.PLAYSTATE_PLAYING else RemoteControlClient.PLAYSTATE_PAUSED
            if ("org.zalrivan.easybible.metaChanged" == what || "org.zalrivan.easybible.autoNext" == what) {
                val editor = remoteControlClient!!.editMetadata(true)
                editor.putString(
                    MediaMetadataRetriever.METADATA_KEY_TITLE,
                    if (currentSong != null) currentSong!!.title else null
                )
                editor.apply()
            }
            remoteControlClient!!.setPlaybackState(playbackState)
        }
        sendBroadcast(Intent(what))
    }

    fun postError(errorId: Int, errorMsg: String, msg2: String) {
        // The error is raised on the main thread as an EasyBibleException carrying the id and the
        // errorMsg text. msg2 is not passed on.
        mainHandler.post {
            player.onError(EasyBibleException(true, errorMsg, errorId, ""))
        }
    }

    inner class HeadsetReceiver : BroadcastReceiver() {

        val bluetoothAdapter: BluetoothAdapter?

        init {
            // These actions are added to the shared filter when the lazy HeadsetReceiver is first
            // created, during onCreate's registerReceiver argument.
            intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY")
            intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }

        /**
         * Events are ignored until onCreate finishes. Headset connection events are also ignored
         * whenever the Bluetooth connect permission is not granted.
         */
        override fun onReceive(c: Context, intent: Intent) {
            val action = intent.action
            if (!isServiceReady || TextUtils.isEmpty(action)) {
                return
            }
            // 0 is PackageManager.PERMISSION_GRANTED. AUDIO_BECOMING_NOISY skips this check, so it
            // is handled with or without the Bluetooth permission.
            if ("android.media.AUDIO_BECOMING_NOISY" != action && ContextCompat.checkSelfPermission(
                    this@MusicPlayerService,
                    "android.permission.BLUETOOTH_CONNECT"
                ) != 0
            ) {
                return
            }
            if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" == action) {
                if (bluetoothAdapter != null && (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(
                        Utils.getApp(),
                        "android.permission.BLUETOOTH_CONNECT"
                    ) == 0)
                ) {
                    val connectionState =
                        bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                    // 0 is BluetoothProfile.STATE_DISCONNECTED. Playback pauses only when the
                    // headset profile reports fully disconnected while playing.
                    if (connectionState == 0 && this@MusicPlayerService.isPlaying) {
                        this@MusicPlayerService.pausePlayback()
                        return
                    }
                    return
                }
                return
            }
            if ("android.media.AUDIO_BECOMING_NOISY" == action && this@MusicPlayerService.isPlaying) {
                this@MusicPlayerService.pausePlayback()
            }
        }
    }

    /**
     * Runs on the "MusicPlayerThread" looper from onCreate. Anything that touches the player or
     * the UI is posted to mainHandler instead of running here.
     */
    inner class ServiceHandler(service: MusicPlayerService, workThread: Looper) :
        Handler(workThread) {

        var volume = 1.0f
        private val serviceRef = WeakReference<MusicPlayerService>(service)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Returns when the service has already been collected, so queued messages do nothing
            // after it is gone.
            val service = serviceRef.get() ?: return

            synchronized(serviceRef) {
                when (msg.what) {
                    // Fade down: starting from 1.0 it loses 0.05 every 10 ms. That is about 16
                    // steps, roughly 160 ms, to the 0.2 floor, and each step posts SetVolumeTask.
                    13 -> {
                        volume -= 0.05f
                        if (volume > 0.2f) {
                            sendEmptyMessageDelayed(13, 10L)
                        } else {
                            volume = 0.2f
                        }
                        mainHandler.post(SetVolumeTask(service, this))
                    }
                    // Fade up: from 0.2 it gains 0.01 every 10 ms. That is about 80 steps, roughly
                    // 800 ms, to 1.0, and each step posts ApplyVolumeTask.
                    14 -> {
                        volume += 0.01f
                        if (volume < 1.0f) {
                            sendEmptyMessageDelayed(14, 10L)
                        } else {
                            volume = 1.0f
                        }
                        mainHandler.post(ApplyVolumeTask(service, this))
                    }
                    1 -> {
                        broadcastState("org.zalrivan.easybible.playStateChanged")
                    }
                    // The last index is handled separately. In local mode it first resets
                    // MusicPlayerController.currentIndex to 0. stopIfIdle treats a queued message
                    // 3 as busy.
                    3 -> {
                        if (playlistIndex == playlist.songs!!.size - 1) {
                            if (playlist.localMode) {
                                MusicPlayerController.lastTrack
                                MusicPlayerController.currentIndex = 0
                            }
                            mainHandler.post(ResetPlaybackTask(this@MusicPlayerService, service))
                        } else {
                            mainHandler.post(ActivityActionRunnable(service, 1))
                        }
                    }
                    4 -> {
                        postError(
                            3,
                            currentSong?.id ?: "",
                            ""
                        )
                    }
                    5 -> {
                        mainHandler.post(StatusRunnable(this@MusicPlayerService, 1))
                    }
                    6 -> {
                        mainHandler.post(AskQueryRunnable(this@MusicPlayerService, 1))
                    }
                    12 -> {
                        when (msg.arg1) {
                            -3 -> {
                                removeMessages(14)
                                sendEmptyMessage(13)
                            }
                            -2, -1 -> {
                                if (service.isPlaying) {
                                    // While playing, -2 records that playback should resume and -1
                                    // records that it should not. PopupRunnable is posted in both
                                    // cases.
                                    resumeOnFocus = msg.arg1 == -2
                                }
                                mainHandler.post(PopupRunnable(service, 1))
                            }
                            1 -> {
                                // Consumes the flag set by -2. Without it, a pending fade down is
                                // cancelled and the volume fades back up.
                                if (!service.isPlaying && resumeOnFocus) {
                                    resumeOnFocus = false
                                    mainHandler.post(AskQuestionRunnable(service, 1))
                                } else {
                                    removeMessages(13)
                                    sendEmptyMessage(14)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Holds the service weakly, so each method does nothing, or the getter returns 0, once the
     * service is gone.
     */
    class MusicBinder(service: MusicPlayerService) : Binder() {

        val serviceRef = WeakReference<MusicPlayerService>(service)

        val durationSeconds: Long
            get() {
                val service = serviceRef.get()
                return if (service != null) {
                    // Example: a 125,400 ms duration gives 125 seconds. A negative duration,
                    // meaning unknown, gives -1.
                    if (service.player.exoPlayer.duration < 0) -1L else service.player.exoPlayer.duration / 1000
                } else 0L
            }

        fun setPlaylist(songPlaylist: Playlist) {
            val service = serviceRef.get()
            if (service != null) {
                // Before leaving a local playlist for a remote one, its first song and the current
                // position in milliseconds are stored in MusicPlayerController.
                if (!songPlaylist.localMode) {
                    if (service.playlist.localMode) {
                        MusicPlayerController.lastTrack = service.playlist.songs!![0]
                        MusicPlayerController.currentIndex = service.position.toInt()
                    }
                }
                // Example: a new playlist that equals the current one, or any local list while
                // local, whose first song is already current at index 0 only resumes a prepared,
                // paused player and returns without reloading.
                if (service.playlist == songPlaylist || songPlaylist.localMode && service.playlist.localMode) {
                    if (songPlaylist.songs!![0].id == service.currentSong?.id && service.playlistIndex == 0) {
                        if (service.player.isReady && !service.isPlaying) {
                            service.resumePlayback()
                        }
                        return
                    }
                }

                if (service.playlist != songPlaylist) {
                    service.playlist = songPlaylist
                }
                // Any other playlist restarts from its first song.
                service.playlistIndex = 0
                service.prepareAndPlay(false)
            }
        }

        fun togglePlayPause() {
            val service = serviceRef.get()
            if (service != null) {
                if (service.isPlaying) {
                    service.pausePlayback()
                } else {
                    if (service.player.isReady) {
                        service.resumePlayback()
                    } else if (NetworkUtils.isConnected() && !service.player.hasTracksLoaded) {
                        service.prepareAndPlay(false)
                    }
                }
            }
        }

        fun clearPlaylist() {
            val service = serviceRef.get()
            if (service != null) {
                service.playlist = Playlist()
                // An empty AudioTrack replaces the current song, so later title reads work on that
                // empty track.
                service.currentSong = AudioTrack()
                if (service.player.isReady) {
                    service.mainHandler.post(TapPromptRunnable(service, 1))
                }
                service.isPlaying = false
                // The playStateChanged broadcast rebuilds and posts the notification, so
                // hideNotification has to come after it to remove it.
                service.broadcastState("org.zalrivan.easybible.playStateChanged")
                service.hideNotification()
            }
        }
    }

    inner class HeadsetPlugReceiver : BroadcastReceiver() {

        init {
            if (Build.VERSION.SDK_INT >= 21) {
                intentFilter.addAction("android.intent.action.HEADSET_PLUG")
            } else {
                intentFilter.addAction("android.intent.action.HEADSET_PLUG")
            }
        }

        override fun onReceive(c: Context, intent: Intent?) {
            // Returns without doing anything when the broadcast has no state extra.
            if (intent == null || intent.extras == null || !intent.hasExtra("state")) {
                return
            }
            intent.extras!!.getInt("state")
        }
    }

    inner class ControlReceiver : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            com.blankj.utilcode.util.LogUtils.d(intent.action)
            // Every action on the shared filter reaches handleCommand, including headset and
            // shutdown actions, which match none of its branches.
            handleCommand(intent)
        }
    }

}
