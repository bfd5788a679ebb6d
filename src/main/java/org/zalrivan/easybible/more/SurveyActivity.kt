/*
 * Runs a paged questionnaire: it fetches a survey by the id passed in the intent, shows one page
 * of questions at a time in a RecyclerView, records answers in the fetched model, and sends them
 * back through submit. doData must succeed before anything else can run, because it assigns
 * surveyModel, counts the required questions and installs SurveyAdapter. The adapter's bind code
 * changes the model and requiredIds as the user answers. updateProgress then mirrors requiredIds
 * onto the progress bar. A cached survey state in SurveyUtil.liveData is updated and persisted
 * when the screen opens, when the server reports a changed open flag, and after a successful
 * submit.
 */
package org.zalrivan.easybible.more

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import org.zalrivan.easybible.base.adapter.BaseViewHolder

import ui.base.BaseActivity

import carbon.widget.Button
import carbon.widget.TextView as CTextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils

import dialog.AppAlertDialogBuilder

import extensions.imageDensityDir
import extensions.inflate
import extensions.inflateView
import androidx.core.view.isVisible
import extensions.loadImage
import extensions.matchTrim
import extensions.prepareForLoad
import extensions.resString
import extensions.setMarginStart
import extensions.setPaddingStart
import extensions.setTopMargin
import extensions.showToast
import extensions.updateMarginTop

import java.util.TreeSet

import remote.request

import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.SurveyAnswer
import org.zalrivan.easybible.api.entity.SurveyModel
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.ResultModel
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.util.RadioFullClickListener
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.LoadingDialogHelper
import org.zalrivan.easybible.view.LoadingLayout

import splitties.dimensions.dip
import splitties.dimensions.dp


class SurveyActivity: BaseActivity() {

    /**
     * Resolved on first use and shared by the required asterisk, the required label and the
     * critical hint's background.
     */
    val criticalColor by lazy { ResourceUtils.getColorWithContext(R.color.colorCriticalRed, null) }

    /**
     * Pool of detached radio-answer rows. Rows come back here when a recycled group has more rows
     * than the bound question needs, and they are reused before new ones are inflated.
     */
    val radioBtns by lazy { mutableListOf<View>() }

    /**
     * Pool of detached multiple-choice rows, used in the same way as radioBtns.
     */
    val checkBoxs by lazy { mutableListOf<View>() }

    /**
     * Sent as its toString() in submit; this class itself never adds entries.
     */
    val answers by lazy { mutableListOf<SurveyAnswer>() }

    /**
     * Ids of required questions that currently hold an answer. Being a set, answering the same
     * question twice counts once, so its size can be used directly as the progress value.
     */
    val requiredIds by lazy { TreeSet<Int>()  }

    /**
     * Total number of required questions across all pages, summed in doData and used as the
     * progress bar's max.
     */
    var requiredCount = 0

    val progressDialog by lazy { LoadingDialogHelper(this) }

    /**
     * A single label instance that onBindViewHolder moves into whichever row is the first question
     * of page 0, so it must be detached from its old parent before being added again.
     */
    val requiredView by lazy {
        TextView(this).apply {
            id = View.NO_ID
            text = "* ${resString(R.string.survey_required, null)}"
            setTextColor(criticalColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.resolveDimension(R.dimen.text_size_no_binding_12sp))
            setPadding(dip(16), dip(16), dip(16), 0)
        }
    }

    /**
     * A single hint instance that onBindViewHolder inserts into the row at animatedPosition and
     * removes from any other recycled row.
     */
    val criticalView by lazy {
        CTextView(this).apply {
            text = resString(R.string.survey_critical_hint, null)
            setTextColor(Color.WHITE)
            cornerRadius = dp(4)
            setBackgroundColor(criticalColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.resolveDimension(R.dimen.text_size_no_binding_10sp))
            setPadding(dip(8), dip(4), dip(8), dip(4))
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // 12dp on tablets, otherwise 8dp.
                topMargin = dip(12.takeIf { App.instance.isTablet() } ?: 8)
                leftMargin = dip(16)
                rightMargin = dip(16)
            }
        }
    }

    var surveyId = ""

    /**
     * Index into surveyModel.list, which selects the page currently shown. The adapter's item
     * count and view types both depend on it.
     */
    var currentPage = 0

    /**
     * Adapter position that should show criticalView; -1 matches no position, so the hint is shown
     * nowhere.
     */
    var animatedPosition = -1
    /**
     * One-shot flag: the next question row bound clears it and attaches the shake animation to
     * criticalView.
     */
    var needsAnimation = false

    /**
     * Assigned only in doData's success path; reading it earlier throws.
     */
    lateinit var surveyModel: SurveyModel

    val noSurveyView by lazy { inflateView(R.layout.view_no_survey, this) }

    override fun getPageTitle(): String {
        return "问卷调查页"
    }

    /**
     * Writes requiredIds.size into the progress bar only when it differs. For example, with 2 of 5
     * required questions answered, the progress becomes 2 out of a max of 5.
     */
    fun updateProgress() {
        val size = requiredIds.size
        if (size != findViewById<ProgressBar>(R.id.progress_bar).progress) {
            findViewById<ProgressBar>(R.id.progress_bar).progress = size
        }
    }

    override fun onBackPressed() {
        // The checks below treat the survey as in progress when the user has moved past page 0 or
        // answered any required question.
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        // The prompt appears only while the survey itself is showing; the no-survey and finished
        // screens set the progress bar's visibility through isVisible, and those states fall straight
        // through to the normal back action.
        if (progressBar.isVisible && findViewById<LoadingLayout>(R.id.loading_layout).isAllChildrenHidden()) {
            val editing = when {
                // On page 0 with zero progress, optional answers are still checked so that a
                // partly filled first page also triggers the prompt.
                currentPage != 0 || progressBar.progress != 0 -> true
                else -> {
                    // A "reply" question counts as touched when its content is non-empty; every
                    // other type counts when any of its answers is checked.
                    surveyModel.list[0].any {
                        if ("reply" == it.type) {
                            !it.content.isNullOrEmpty()
                        } else {
                            val answers = it.answer
                            !answers.isNullOrEmpty() && answers.any { it.isChecked }
                        }
                    }
                }
            }
            if (editing) {
                val dialog = AppAlertDialogBuilder(this)
                dialog.setTitleResource(R.string.survey_leave_message)
                // The positive button closes the activity, while cancel only dismisses the dialog
                // and keeps the user on the survey.
                dialog.setPositiveButtonResource(R.string.survey_continue_message) { _, _ -> finish() }
                dialog.setNegativeButtonResource(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                dialog.show()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey)
        // Marks the cached survey as clicked once and persists the whole cached object as JSON so
        // the flag survives restarts.
        SurveyUtil.liveData.value?.let {
            if (!it.isClick) {
                it.isClick = true
                SurveyUtil.liveData.value = it
                SurveyUtil.save(GsonUtils.toJson(SurveyUtil.liveData.value!!))
            }
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // On later pages the toolbar arrow goes back one page instead of leaving. It re-syncs
            // the progress, rebinds the list and scrolls to the top; row 0 is refreshed separately
            // when the head row reappears.
            if (currentPage > 0) {
                currentPage -= 1
                if (currentPage == 0) {
                    findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyItemChanged(0)
                }
                findViewById<ProgressBar>(R.id.progress_bar).progress = requiredIds.size
                findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
            } else {
                onBackPressed()
            }
        }
        // A missing extra becomes "", which leads to the no-survey screen.
        surveyId = intent.getStringExtra("id") ?: ""
        // The survey loads only when there is an id, the cache does not mark it as submitted, and
        // the cached open flag is not 0. An empty cache passes both of the cache checks.
        if (surveyId.isNotEmpty() && (SurveyUtil.liveData.value?.isSubmit != true) && (SurveyUtil.liveData.value?.isOpen != 0)) {
            App.instance.firebaseAnalytics.logEvent("问卷调查开始", Bundle().apply {
                putString("语言", LanguageUtils.getLanguage())
            })
            // A retry reruns the same fetch.
            findViewById<LoadingLayout>(R.id.loading_layout).setRetryClickListener { doData() }
            doData()
            findViewById<RecyclerView>(R.id.rv_list).layoutManager = SurveyLinearLayoutManager(this)
            // When the user starts dragging, the list moves focus to the loading layout and hides
            // the keyboard. The focused reply field then loses focus, which also detaches its text
            // watcher.
            findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        findViewById<LoadingLayout>(R.id.loading_layout).apply {
                            requestFocus()
                            isFocusable = true
                            isFocusableInTouchMode = true
                        }
                        KeyboardUtils.hideSoftInput(findViewById<LoadingLayout>(R.id.loading_layout))
                    }
                }
            })
        } else {
            // The no-survey view goes in at child index 1 of rl_content, which is the same slot
            // that onConfigurationChanged checks.
            if (noSurveyView != null) {
                findViewById<RelativeLayout>(R.id.rl_content).addView(noSurveyView, 1, ViewGroup.LayoutParams(-1, -1))
            }
            findViewById<LoadingLayout>(R.id.loading_layout).isVisible = true
            findViewById<ProgressBar>(R.id.progress_bar).isVisible = true
        }
    }

    /**
     * Loads the survey and prepares the adapter's state. The LoadingLayout children are switched
     * on start, on success, when the result is empty and on error.
     */
    fun doData() {
        request<SurveyModel, BaseModel<SurveyModel>> {
            onStart = { findViewById<LoadingLayout>(R.id.loading_layout).showErrorChild() }
            loader = { ApiManager.getService().getSurvey(surveyId) }
            onSuccess = {
                if ("1" == it.status && it.list.isNotEmpty()) {
                    // A response counts as usable only when its status is the string "1" and it
                    // has at least one page.
                    findViewById<LoadingLayout>(R.id.loading_layout).showExtraChildren()
                    // Any open flag other than 1 is copied into the cached survey and persisted,
                    // but only when it differs, which avoids needless writes.
                    if (it.isOpen != 1) {
                        // 更改缓存的状态
                        val isOpen = it.isOpen
                        SurveyUtil.liveData.value?.let { cached ->
                            if (cached.isOpen != isOpen) {
                                cached.isOpen = isOpen
                                SurveyUtil.liveData.value = cached
                                SurveyUtil.save(GsonUtils.toJson(SurveyUtil.liveData.value!!))
                            }
                        }
                    }
                    surveyModel = it
                    // Each page's questions are sorted by their order field. The questions are
                    // then scanned so that requiredCount includes every question whose required
                    // flag is "1".
                    it.list.forEach { i ->
                        if (i.size > 1) {
                            i.sortWith(compareBy { lb -> lb.order })
                        }
                        i.forEach { lb ->
                            if ("1" == lb.required) {
                                requiredCount += 1
                            }
                        }
                    }
                    // The max is set before the adapter exists, so the first progress update is
                    // measured against the full required count.
                    findViewById<ProgressBar>(R.id.progress_bar).max = requiredCount
                    findViewById<RecyclerView>(R.id.rv_list).adapter = SurveyAdapter()
                    // The toolbar takes focus so that no reply field starts out focused with the
                    // keyboard open.
                    findViewById<Toolbar>(R.id.toolbar).apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        requestFocus()
                    }
                } else {
                    // A non-"1" status or an empty list falls back to the content child.
                    findViewById<LoadingLayout>(R.id.loading_layout).showContentChild()
                }
            }
            onError = { _, _ ->
                findViewById<LoadingLayout>(R.id.loading_layout).showByNetworkState()
            }
        }
    }

    /**
     * Sends the collected answers. The progress dialog is dismissed on success and on failure, so
     * it must already be showing when this is called.
     */
    fun submit() {
        request<ResultModel, BaseModel<ResultModel>> {
            loader = { ApiManager.getService().submitSurveyStatistics(surveyId, answers.toString()) }
            onSuccess = {
                progressDialog.dismiss()
                if (1 == it.status) {
                    // Unlike doData, this checks the status as the integer 1. On success the
                    // cached survey is marked submitted and saved, and the finish view replaces
                    // the survey at index 1.
                    SurveyUtil.liveData.value!!.let {
                        it.isSubmit = true
                        SurveyUtil.liveData.value = it
                    }
                    SurveyUtil.save(GsonUtils.toJson(SurveyUtil.liveData.value!!))
                    findViewById<RelativeLayout>(R.id.rl_content).addView(inflateView(R.layout.view_survey_finish, this@SurveyActivity), 1, ViewGroup.LayoutParams(-1, -1))
                    findViewById<LoadingLayout>(R.id.loading_layout).isVisible = false
                    findViewById<ProgressBar>(R.id.progress_bar).isVisible = false
                } else {
                    showToast(R.string.survey_fail_hint)
                }
            }
            onError = { _, _ ->
                progressDialog.dismiss()
                showToast(R.string.network_error)
            }
        }
    }

    /**
     * On tablets every row is rebound so that its orientation-dependent widths and margins are
     * recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (App.instance.isTablet()) {
            findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
            // When the no-survey view is showing, its image width is reset to the 50% fraction and
            // a new layout is requested.
            if (findViewById<RelativeLayout>(R.id.rl_content).getChildAt(1) == noSurveyView && noSurveyView != null) {
                (noSurveyView!!.findViewById<ImageView>(R.id.image_view).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                    ResourceUtils.getFraction(R.fraction.matchConstraintPercentWidth50)
                noSurveyView!!.findViewById<ImageView>(R.id.image_view).requestLayout()
            }
        }
    }

    /**
     * Maps the current page onto rows. Page 0 gets a head row, then its questions, then the bottom
     * button row; later pages have only questions and the bottom row.
     */
    inner class SurveyAdapter: RecyclerView.Adapter<BaseViewHolder>() {
        // 1: head, 2: bottom, 3: radio, 4: multiple, 5: reply
        override fun getItemViewType(position: Int): Int {
            // Example: a page 0 with 3 questions has 5 rows. Row 0 is the head, rows 1 to 3 are
            // questions 0 to 2, and row 4 is the bottom row.
            if (currentPage == 0 && position == 0) {
                return 1
            }
            if (position == itemCount - 1) {
                return 2
            }
            // Converts an adapter position into a question index by subtracting the head row,
            // which exists only on page 0.
            val usePosition = if (currentPage == 0) position - 1 else position
            // Any type other than "radio" or "multiple" is drawn as a free-text reply row.
            val type = surveyModel.list[currentPage][usePosition].type
            return when {
                "radio" == type -> 3
                "multiple" == type -> 4
                else -> 5
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder(when(viewType) {
                1 -> {
                    (parent inflate R.layout.view_survey_head)
                }
                2 -> {
                    (parent inflate R.layout.view_survey_bottom)
                }
                3 -> {
                    (parent inflate R.layout.view_survey_radio)
                }
                4 -> {
                    (parent inflate R.layout.view_survey_multiple)
                }
                else -> {
                    (parent inflate R.layout.view_survey_reply)
                }
            })
        }

        /**
         * Required questions get a red asterisk appended. Example: the title "Age" has length 3,
         * so "Age*" gets the colour span over [3, 4).
         */
        fun buildTitle(lb: SurveyModel.ListBean): SpannableString = if ("1" == lb.required) {
            val length = lb.title.length
            SpannableString("${lb.title}*").apply {
                setSpan(ForegroundColorSpan(criticalColor), length, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            SpannableString(lb.title)
        }

        /**
         * A later page with 2 questions yields 3 rows: the two questions and the bottom row.
         */
        override fun getItemCount() = if (currentPage == 0) {
            surveyModel.list[currentPage].size + 2 // + head + tail
        } else {
            surveyModel.list[currentPage].size + 1 // + tail
        }

        override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
            // First this binds placement of the shared required label and critical hint into
            // question rows; then it applies tablet spacing, then the content for each row type.
            val itemViewType = getItemViewType(position)
            val criticalIndex: Int
            if (itemViewType != 1 && itemViewType != 2) {
                val itemView = viewHolder.itemView as ViewGroup
                // The first question of page 0 carries requiredView at child 0. The hint slot
                // therefore shifts from 1 to 2.
                if (currentPage == 0 && position == 1) {
                    if (itemView.getChildAt(0) != requiredView) {
                        if (requiredView.parent != null) {
                            (requiredView.parent as ViewGroup).removeView(requiredView)
                        }
                        itemView.addView(requiredView, 0)
                    }
                    criticalIndex = 2
                } else {
                    // A recycled row that held the label but is no longer the first question gives
                    // it up here.
                    if (itemView.getChildAt(0) == requiredView) {
                        itemView.removeViewAt(0)
                    }
                    criticalIndex = 1
                }
                // criticalView exists once, so adding it to this row first detaches it from the
                // row that last held it.
                if (position == animatedPosition) {
                    if (itemView.getChildAt(criticalIndex) != criticalView) {
                        if (criticalView.parent != null) {
                            (criticalView.parent as ViewGroup).removeView(criticalView)
                        }
                        itemView.addView(criticalView, criticalIndex)
                    }
                } else if (itemView.getChildAt(criticalIndex) == criticalView) {
                    itemView.removeViewAt(criticalIndex)
                }
                // The flag is consumed by whichever question row is bound first. Any earlier
                // animation on the hint is cancelled, and a 10px horizontal shift cycled four
                // times over 1.2 seconds is attached.
                if (needsAnimation) {
                    needsAnimation = false
                    // shake the hint horizontally
                    criticalView.animation?.cancel()
                    criticalView.animation = TranslateAnimation(0f, 10f, 0f, 0f).apply {
                        interpolator = CycleInterpolator(4f)
                        duration = 1200L
                    }
                }
            } else {
                // Head and bottom rows never carry the label or the hint.
                criticalIndex = 1
            }

            // ld is the tablet start inset and is 0 on phones. The phone branch never reads it.
            val ld: Int
            if (App.instance.isTablet()) {
                ld = ResourceUtils.resolveDimension(R.dimen.leftDefault).toInt()
                if (itemViewType != 2) {
                    viewHolder.containerView.findViewById<TextView>(R.id.tv_title).setPaddingStart(ld)
                }
                if (itemViewType != 1 && itemViewType != 2) {
                    // The title sits 16dp below the required label when that label is present, and
                    // 24dp from the top otherwise.
                    if ((viewHolder.itemView as ViewGroup).getChildAt(0) == requiredView) {
                        requiredView.setMarginStart(ld)
                        viewHolder.containerView.findViewById<TextView>(R.id.tv_title).updateMarginTop(dip(16))
                    } else {
                        viewHolder.containerView.findViewById<TextView>(R.id.tv_title).updateMarginTop(dip(24))
                    }
                    // This is the answer area whose top spacing depends on whether the hint sits
                    // above it.
                    val view: View = when (itemViewType) {
                        3 -> viewHolder.containerView.findViewById<RadioGroup>(R.id.rg_group)
                        4 -> viewHolder.containerView.findViewById<LinearLayout>(R.id.ll_group)
                        else -> viewHolder.containerView.findViewById<EditText>(R.id.et_reply)
                    }
                    // When the hint is present, it carries the vertical spacing as a 12dp margin,
                    // so the answer area's own top margin drops to 0.
                    if ((viewHolder.itemView as ViewGroup).getChildAt(criticalIndex) == criticalView) {
                        val margin = dip(12)
                        criticalView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            MarginLayoutParamsCompat.setMarginStart(this, ld)
                            MarginLayoutParamsCompat.setMarginEnd(this, ld)
                            topMargin = margin
                            bottomMargin = margin
                        }
                        view.updateMarginTop(0)
                    } else {
                        // Without the hint, a reply field is 16dp below the title and the radio or
                        // checkbox groups are 24dp below it.
                        view.updateMarginTop(dip(16.takeIf { view == viewHolder.containerView.findViewById<EditText>(R.id.et_reply) } ?: 24))
                    }
                }
            } else {
                ld = 0
            }

            when (itemViewType) {
                1 -> {
                    viewHolder.containerView.findViewById<TextView>(R.id.tv_title).text = surveyModel.title
                    viewHolder.containerView.findViewById<TextView>(R.id.tv_description).text = surveyModel.description
                    viewHolder.containerView.findViewById<ImageView>(R.id.iv_image).prepareForLoad()
                    // The image URL joins the survey's path, a density-specific directory and the
                    // image name.
                    viewHolder.containerView.findViewById<ImageView>(R.id.iv_image).loadImage(
                            "https://app.survey-images.example${surveyModel.imagePath}${imageDensityDir()}${surveyModel.image}",
                            R.drawable.bg_placeholder
                    )
                    // On tablets the head image takes 40% of the width in portrait and 32% in
                    // landscape.
                    if (App.instance.isTablet()) {
                        (viewHolder.containerView.findViewById<ImageView>(R.id.iv_image).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
                            0.4f.takeIf { ScreenUtils.isPortrait() } ?: 0.32f
                    }
                }
                2 -> {
                    if (App.instance.isTablet()) {
                        viewHolder.containerView.findViewById<Button>(R.id.btn_survey).layoutParams.width = SizeUtils.dp2px(400f)
                    }
                    // On the last page the button reads as "finish"; on every other page it reads
                    // as "next".
                    if (currentPage == surveyModel.list.size - 1) {
                        viewHolder.containerView.findViewById<Button>(R.id.btn_survey).text = resString(R.string.btn_survey_finish, null)
                    } else {
                        viewHolder.containerView.findViewById<Button>(R.id.btn_survey).text = resString(R.string.btn_survey_next, null)
                    }
                    // A new click listener is created on every bind, holding the view holder, this
                    // activity and this adapter.
                    viewHolder.containerView.findViewById<Button>(R.id.btn_survey).setOnClickListener(
                            SurveyNextClickListener(
                                    container = viewHolder,
                                    activity = this@SurveyActivity,
                                    adapter = this
                            ))
                }
                3 -> {
                    if (App.instance.isTablet()) {
                        viewHolder.containerView.findViewById<View>(R.id.line_radio).setPaddingStart(ld)
                    }
                    // This locates the question in the same way as getItemViewType.
                    val usePosition = if (currentPage == 0) position - 1 else position
                    val lb = surveyModel.list[currentPage][usePosition]
                    viewHolder.containerView.findViewById<TextView>(R.id.tv_title).text = buildTitle(lb)
                    (lb.answer.size - viewHolder.containerView.findViewById<RadioGroup>(R.id.rg_group).childCount).let { distance ->
                        when {
                            // Distance is the number of answers minus the existing rows. Example:
                            // 4 answers and 2 rows gives distance 2, so 2 rows are taken from the
                            // pool (or inflated when it is empty). With 5 rows, distance is -1 and
                            // the first row moves back into the pool.
                            distance > 0 -> {
                                val radioBtns = radioBtns
                                val layoutParams = ViewGroup.LayoutParams(-1, -2)
                                for (i in 0 until distance) {
                                    if (radioBtns.isNotEmpty()) {
                                        viewHolder.containerView.findViewById<RadioGroup>(R.id.rg_group).addView(radioBtns.removeAt(0), layoutParams)
                                    } else {
                                        viewHolder.containerView.findViewById<RadioGroup>(R.id.rg_group).addView(inflateView(R.layout.view_survey_radio_button, this@SurveyActivity), layoutParams)
                                    }
                                }
                            }
                            distance < 0 -> {
                                repeat(-distance) {
                                    val radioView = viewHolder.containerView.findViewById<RadioGroup>(R.id.rg_group).getChildAt(0)
                                    viewHolder.containerView.findViewById<RadioGroup>(R.id.rg_group).removeView(radioView)
                                    radioBtns.add(radioView)
                                }
                            }
                        }
                    }
                    // After resizing, the child count equals the answer count, so lb.answer[i]
                    // lines up with child i.
                    viewHolder.containerView.findViewById<RadioGroup>(R.id.rg_group).apply {
                        for (i in 0 until childCount) {
                            val childGroup = getChildAt(i) as ViewGroup
                            if (App.instance.isTablet()) {
                                childGroup.setMarginStart(ld)
                            }
                            val childView = childGroup.getChildAt(0) as RadioButton
                            val answer = lb.answer[i]
                            // Each RadioButton's view id is set to its answer id, so the group's
                            // checked id is the answer id.
                            childView.id = answer.id
                            childView.text = answer.content
                            childView.isChecked = answer.isChecked
                        }
                    }
                    // The buttons themselves are not clickable and have no background; the whole
                    // row handles the tap by passing the group and button to
                    // RadioFullClickListener.
                    viewHolder.containerView.findViewById<RadioGroup>(R.id.rg_group).apply {
                        for (i in 0 until childCount) {
                            val childView = getChildAt(i)
                            if (childView is ViewGroup) {
                                childView.getChildAt(0).let {
                                    if (it is CompoundButton) {
                                        it.background = null
                                        it.isClickable = false
                                        childView.setOnClickListener(RadioFullClickListener(this, it))
                                    }
                                }
                            }
                        }
                    }
                    // The listener is replaced on every bind, so it always refers to the question
                    // currently bound to this row.
                    viewHolder.containerView.findViewById<RadioGroup>(R.id.rg_group).setOnCheckedChangeListener(SurveyRadioListener(lb, this@SurveyActivity))
                }
                4 -> {
                    if (App.instance.isTablet()) {
                        viewHolder.containerView.findViewById<View>(R.id.line_multiple).setPaddingStart(ld)
                    }
                    val usePosition = if (currentPage == 0) position - 1 else position
                    val lb = surveyModel.list[currentPage][usePosition]
                    viewHolder.containerView.findViewById<TextView>(R.id.tv_title).text = buildTitle(lb)
                    (lb.answer.size - viewHolder.containerView.findViewById<LinearLayout>(R.id.ll_group).childCount).let { distance ->
                        when {
                            // The checkbox rows are resized against the checkBoxs pool in the same
                            // way as the radio group.
                            distance > 0 -> {
                                val checkBoxs = checkBoxs
                                val layoutParams = ViewGroup.LayoutParams(-1, -2)
                                for (i in 0 until distance) {
                                    if (checkBoxs.isNotEmpty()) {
                                        viewHolder.containerView.findViewById<LinearLayout>(R.id.ll_group).addView(checkBoxs.removeAt(0), layoutParams)
                                    } else {
                                        viewHolder.containerView.findViewById<LinearLayout>(R.id.ll_group).addView(inflateView(R.layout.view_survey_multiple_button, this@SurveyActivity), layoutParams)
                                    }
                                }
                            }
                            distance < 0 -> {
                                repeat(-distance) {
                                    val checkBoxView = viewHolder.containerView.findViewById<LinearLayout>(R.id.ll_group).getChildAt(0)
                                    viewHolder.containerView.findViewById<LinearLayout>(R.id.ll_group).removeView(checkBoxView)
                                    checkBoxs.add(checkBoxView)
                                }
                            }
                        }
                    }
                    // Each CheckBox's id is the answer id, and its checked state is restored from
                    // the model.
                    viewHolder.containerView.findViewById<LinearLayout>(R.id.ll_group).apply {
                        for (i in 0 until childCount) {
                            val childView = getChildAt(i) as ViewGroup
                            if (App.instance.isTablet()) {
                                childView.setMarginStart(ld)
                            }
                            val checkBox = childView.getChildAt(0) as CheckBox
                            val answer = lb.answer[i]
                            checkBox.id = answer.id
                            checkBox.text = answer.content
                            checkBox.isChecked = answer.isChecked
                        }
                    }
                    viewHolder.containerView.findViewById<LinearLayout>(R.id.ll_group).apply {
                        // Takes a checked state and an answer id. It updates the matching answer
                        // and notes whether any answer is still checked. For a required question
                        // it adds or removes the question id, then refreshes the progress.
                        val listener = { multiple: Boolean, aid: Int ->
                            var has = false
                            lb.answer.forEach {
                                if (it.id == aid) {
                                    it.isChecked = multiple
                                }
                                if (it.isChecked) has = true
                            }
                            if ("1" == lb.required) {
                                // Unchecking the last checked box removes the id, so the progress
                                // drops.
                                if (has) {
                                    requiredIds.add(lb.id)
                                } else {
                                    requiredIds.remove(lb.id)
                                }
                                updateProgress()
                            }
                        }
                        // Taps are handled at the row level: the box loses its background and its
                        // own clickability, and the row's listener receives the box and the lambda
                        // above.
                        for (i in 0 until childCount) {
                            val childView = getChildAt(i) as ViewGroup
                            val checkBox = childView.getChildAt(0) as CheckBox
                            checkBox.background = null
                            checkBox.isClickable = false
                            childView.setOnClickListener(CheckBoxClickListener(checkBox, listener))
                        }
                    }
                }
                // Free-text rows handle "reply" and any other type not mapped to radio or
                // multiple.
                5 -> {
                    if (App.instance.isTablet()) {
                        viewHolder.containerView.findViewById<EditText>(R.id.et_reply).setPaddingStart(ld)
                    }
                    // Position + 1 always exists because the bottom row is last. The row gets a
                    // 34dp top margin only when the next row is also a reply, and 0 otherwise.
                    val nextUseViewType = getItemViewType(position + 1)
                    val itemTopMargin = when(nextUseViewType) {
                        5 -> dip(34)
                        else -> 0
                    }
                    viewHolder.itemView.setTopMargin(itemTopMargin)
                    val usePosition = if (currentPage == 0) position - 1 else position
                    val lb = surveyModel.list[currentPage][usePosition]
                    // Only the "reply" type is single-line; other free-text types allow multiple
                    // lines.
                    viewHolder.containerView.findViewById<EditText>(R.id.et_reply).isSingleLine = "reply" == lb.type
                    viewHolder.containerView.findViewById<TextView>(R.id.tv_title).text = buildTitle(lb)
                    // The stored content is restored through matchTrim, while the watcher below
                    // stores the raw text.
                    viewHolder.containerView.findViewById<EditText>(R.id.et_reply).setText(lb.content.orEmpty().matchTrim())
                    // The watcher exists only while the field has focus. It is created on focus
                    // gain and removed on focus loss, so setText during a rebind does not go
                    // through it.
                    var textWatcher: TextWatcher? = null
                    viewHolder.containerView.findViewById<EditText>(R.id.et_reply).setOnFocusChangeListener { _, hasFocus ->
                        val editText = viewHolder.containerView.findViewById<EditText>(R.id.et_reply)
                        if (hasFocus) {
                            textWatcher = object: TextWatcher {
                                override fun afterTextChanged(s: Editable) {
                                    lb.content = s.toString()
                                    if ("1" == lb.required) {
                                        // An empty field removes the required question's id, and
                                        // any text adds it. The text is not trimmed before this
                                        // check.
                                        if (s.isEmpty()) {
                                            requiredIds.remove(lb.id)
                                        } else {
                                            requiredIds.add(lb.id)
                                        }
                                        updateProgress()
                                    }
                                }

                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                            }
                            editText.addTextChangedListener(textWatcher)
                        } else {
                            editText.removeTextChangedListener(textWatcher)
                        }
                    }
                }
            }
        }
    }
}
