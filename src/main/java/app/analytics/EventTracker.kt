package app.analytics

import android.app.Activity
import android.os.Bundle
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.view.LanguageUtils
import java.util.Collections

/**
 * Stateless apart from lastScreenName; each track method builds a fresh Bundle through
 * createBundle, adds its own parameters and logs one event through App.instance.firebaseAnalytics.
 */
object EventTracker {

    /**
     * Written only by setScreenName, and only when it gets a non-null activity; it keeps its
     * initial value until then.
     */
    var lastScreenName: String = ""

    /**
     * Every event bundle starts with the current language under the same key, so each event
     * carries it. A new Bundle is made per call, so events share no bundle.
     */
    private fun createBundle(): Bundle = Bundle().apply { putString("语言", LanguageUtils.getLanguage()) }
    
    // 我的模块点击
    @JvmStatic
    fun trackMyHomeClick(type: Int) {
        // type indexes the sixteen labels below and must be 0..15; any other value throws before
        // anything is logged.
        val bundle = createBundle()
        bundle.putString("点击", arrayOf(
            "夜间模式", "设置", "用户", "在线畅聊", "消息", "书签", "笔记", "荧光标示", "收藏",
            "问答", "制图", "下载管理", "意见反馈", "使用帮助", "分享app", "问卷调查"
        )[type])
        
        App.instance.firebaseAnalytics.logEvent("我的首页点击", bundle)
    }

    @JvmStatic
    fun trackSettingsClick(index: Int) {
        // index must be 0..5 for the six labels.
        val bundle = createBundle()
        bundle.putString("点击", arrayOf(
            "语言", "推送通知", "清除快取", "隐私", "问卷调查", "关于"
        )[index])
        App.instance.firebaseAnalytics.logEvent("设置页点击", bundle)
    }

    @JvmStatic
    fun trackAboutClick(index: Int, appName: String) {
        val names = arrayOf("关于给我们评分", "关于关于我们", "关于检查更新", "关于推荐应用")
        // Only index 3 attaches appName; indexes 0..2 log the language alone, and index must stay
        // within 0..3.
        if (index == 3) {
            val bundle = createBundle()
            bundle.putString("名称", appName)
            App.instance.firebaseAnalytics.logEvent(names[index], bundle)
        } else {
            App.instance.firebaseAnalytics.logEvent(names[index], createBundle())
        }
    }

    @JvmStatic
    fun setScreenName(activity: Activity?, screenName: String?) {
        println("setScreenName: $screenName")
        // With a null activity neither the screen nor lastScreenName changes, though the println
        // above still runs.
        activity?.let {
            App.instance.firebaseAnalytics.setCurrentScreen(it, screenName, null)
            // A null screenName is stored as the empty string, so lastScreenName is never null.
            lastScreenName = screenName?:""
        }
    }
    
    @JvmStatic
    fun trackSearch(keyword: String, isLibrary: Boolean) {
        // The flag picks one of two event names; both carry the keyword.
        App.instance.firebaseAnalytics.logEvent(
            if (isLibrary) "易读图库搜索" else "易读搜索",
            createBundle().apply { putString("关键词", keyword) }
        )
    }

    @JvmStatic
    fun trackQaClick(type: Int, title: String?) {
        val names = arrayOf(
            "问答点击用户头像", "问答阅读文章", "问答阅读页收藏",
            "问答阅读页分享", "问答阅读页设置", "问答阅读页相关推荐", "问答提问"
        )
        App.instance.firebaseAnalytics.logEvent(
            names[type],
            createBundle().apply {
                // Only type 1 carries a title; types 0 and 2..6 log the language alone.
                if (type == 1) putString("标题", title)
            }
        )
    }

    @JvmStatic
    fun trackEasyReadArticle(type: Int, mediaType: Int, title: String?) {
        val names = arrayOf(
            "易读阅读文章", "易读阅读页收藏", "易读阅读页分享",
            "易读阅读页设置", "易读阅读页标签", "易读阅读页相关推荐"
        )
        App.instance.firebaseAnalytics.logEvent(
            names[type],
            createBundle().apply {
                // Types 0..2 carry the title and only type 0 adds a media label. mediaType is read
                // only for type 0, where it must be 0 or 1; for example type 0 with mediaType 1
                // logs language, title and the second label.
                if (type in 0..2) {
                    putString("标题", title)
                    if (type == 0) putString("类型", arrayOf("文章", "有声读物")[mediaType])
                }
            }
        )
    }
    
    @JvmStatic
    fun trackEasyReadArticleSimple(type: Int, title: String? = null) {
        // Always passes mediaType 0, which only matters when type is 0.
        trackEasyReadArticle(type, 0, title)
    }


    @JvmStatic
    fun trackReadingPageTap(type: Int) {
        // All five taps share one event name and differ only in the click parameter; type must be
        // 0..4.
        val arr = arrayOf("阅读设置", "经文对照", "笔记", "书签", "荧光标示")
        App.instance.firebaseAnalytics.logEvent(
            "读经阅读页三个点",
            createBundle().apply { putString("点击", arr[type]) }
        )
    }

    @JvmStatic
    fun trackReadingSelectionTap(type: Int) {
        // Same scheme as trackReadingPageTap, with six labels, so type must be 0..5.
        val arr = arrayOf("复制", "分享", "书签", "笔记", "荧光标示", "制图")
        App.instance.firebaseAnalytics.logEvent(
            "读经阅读页选中经文",
            createBundle().apply { putString("点击", arr[type]) }
        )
    }

    @JvmStatic
    fun trackEasyTtsTap(type: Int, title: String?) {
        // Only the play action (type 0) carries the title.
        val arr = arrayOf("易读有声读物播放", "易读有声读物下载", "易读有声读物关闭", "易读有声读物查看列表")
        App.instance.firebaseAnalytics.logEvent(
            arr[type],
            createBundle().apply { if (type == 0) putString("标题", title) }
        )
    }

    @JvmStatic
    fun trackEasyReadNav(type: Int, category: String) {
        // The category is attached for all three event names; type must be 0..2.
        App.instance.firebaseAnalytics.logEvent(
            arrayOf("易读导航菜单", "易读分类更多", "易读热门标签")[type],
            createBundle().apply { putString("分类", category) }
        )
    }

    @JvmStatic
    fun trackVideoPlay(type: Int, title: String?) {
        val arr = arrayOf("易读播放视频", "易读播放页收藏", "易读播放页分享", "易读播放页标签", "易读播放页相关推荐")
        App.instance.firebaseAnalytics.logEvent(
            arr[type],
            createBundle().apply { if (type == 0) putString("标题", title) }
        )
    }

    @JvmStatic
    fun trackNotificationToggle(type: String?, isOn: Boolean) {
        App.instance.firebaseAnalytics.logEvent(
            "推送通知",
            createBundle().apply {
                putString("类型", type)
                // The switch state is logged as one of two fixed labels rather than a boolean.
                putString("开关状态", if (isOn) "开" else "关")
            }
        )
    }

    @JvmStatic
    fun trackLibraryAction(type: Int, title: String?) {
        val arr = arrayOf("易读图库查看", "易读图库分享", "易读图库下载")
        App.instance.firebaseAnalytics.logEvent(
            arr[type],
            createBundle().apply { if (type == 0) putString("标题", title) }
        )
    }

    @JvmStatic
    fun trackMaterialSelect(link: String?) {
        App.instance.firebaseAnalytics.logEvent(
            "制图素材选择",
            createBundle().apply { 
                // A null link is replaced by a fixed label, so the parameter is always present.
                putString("图片链接", link ?: "自定义") 
            }
        )
    }

    @JvmStatic
    fun trackDailyReadAction(type: Int) {
        val arr = arrayOf("易读每日经文阅读整章", "易读每日经文制图", "易读每日经文分享")
        // Only the language parameter is sent; type must be 0..2.
        App.instance.firebaseAnalytics.logEvent(arr[type], createBundle())
    }

    @JvmStatic
    fun trackArticleImageAction(type: Int, loc: Int) {
        val arr = arrayOf("易读经文图查看", "易读经文图制图", "易读经文图下载", "易读经文图分享")
        App.instance.firebaseAnalytics.logEvent(
            arr[type],
            createBundle().apply {
                // loc is read only when type is not 0, so a view event ignores it; for the other
                // types it must be 0 or 1.
                if (type != 0) putString("位置", arrayOf("首页", "查看页")[loc])
            }
        )
    }
    
    @JvmStatic
    fun trackUserAction(actionType: Int) {
        val arr = arrayOf(
            "用户登录Google", "用户登录Facebook", "用户登录Email",
            "用户注册", "用户忘记密码", "用户修改资料", "用户修改密码"
        )
        App.instance.firebaseAnalytics.logEvent(arr[actionType], createBundle())
    }

    @JvmStatic
    fun throwIndexOverflow() {
        // Always throws, so callers never continue past it.
        throw ArithmeticException("Index overflow has happened.")
    }

    /**
     * Returns a new mutable ArrayList holding a copy of the arguments; with no arguments it is
     * simply empty.
     */
    @JvmStatic
    fun newArrayList(vararg elements: Any?): ArrayList<Any?> =
        if (elements.size == 0) ArrayList() else ArrayList(elements.asList())

    /**
     * Returns -1 for an empty list.
     */
    @JvmStatic
    fun lastIndex(list: List<*>): Int = list.size - 1

    @JvmStatic
    fun requiresRequestBody(method: String): Boolean =
        method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"

    /** A list holding just [element]. */
    @JvmStatic
    fun <T> singleton(element: T): List<T> = Collections.singletonList(element)

    @JvmStatic
    fun singletonList(element: Any?): List<Any?> {
        // The list is immutable and fixed at one element, so add or set throws.
        val list: List<Any?> = Collections.singletonList(element)
        return list
    }

    @JvmStatic
    fun listOfElements(vararg elements: Any?): List<Any?> =
        if (elements.size > 0) elements.asList() else emptyList()

    @JvmStatic
    fun listOfNotNullElement(element: Any?): List<Any?> =
        if (element != null) singletonList(element) else emptyList()

    @JvmStatic
    fun newMutableList(vararg elements: Any?): ArrayList<Any?> =
        if (elements.size == 0) ArrayList() else ArrayList(elements.asList())

    /**
     * Size 0 gives emptyList() and size 1 a new singleton of list[0]. Larger lists come back as
     * the same instance, uncopied; for example a two-element list is returned unchanged.
     */
    @JvmStatic
    fun optimizeReadOnlyList(list: List<Any?>): List<Any?> {
        var result = list
        val size = list.size
        if (size != 0) {
            if (size == 1) {
                result = singletonList(list[0])
            }
        } else {
            result = emptyList()
        }
        return result
    }

    @JvmStatic
    fun permitsRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"
}
