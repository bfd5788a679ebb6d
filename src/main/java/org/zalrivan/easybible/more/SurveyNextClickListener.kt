/*
 * Handles the survey's next/submit button. It stops at the first unanswered required question on
 * the current page, otherwise moves to the next page, and on the last page collects every answer
 * from all pages and submits them. A required question counts as answered when its id is in
 * activity.requiredIds, which the radio and reply listeners maintain.
 */
package org.zalrivan.easybible.more

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import carbon.widget.Button
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.KeyboardUtils
import app.analytics.ToastHelper
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.SurveyAnswer
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.view.LanguageUtils

class SurveyNextClickListener(val container: BaseViewHolder,
                              val activity: SurveyActivity,
                              val adapter: SurveyActivity.SurveyAdapter): View.OnClickListener{
	override fun onClick(v: View?) {
		// The keyboard is hidden on every press, including one that stops on a missing answer.
		KeyboardUtils.hideSoftInput(container.containerView.findViewById<Button>(R.id.btn_survey))
		// 获取当前页的数据
		val list = activity.surveyModel.list[activity.currentPage]
		//检查必填题是否已作答
		var index = 0
		// Only the first missing required question is flagged, because the loop returns there.
		for (item in list){
			if (item.required == "1" && !activity.requiredIds.contains(item.id)){
				activity.needsAnimation = true
				//第0页位置加1，其他页直接使用索引
				activity.animatedPosition = if(activity.currentPage != 0) index else index + 1
				activity.findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(activity.animatedPosition)
				// Only that row is rebound, and the method returns without advancing or
				// submitting.
				adapter.notifyItemChanged(activity.animatedPosition)
				return
			}
			index++
		}

		// Every page but the last just advances; currentPage is bumped before the full refresh so the
		// adapter rebinds with the next page's questions.
		if (activity.currentPage < activity.surveyModel.list.size - 1){
			// -1 means no row is flagged.
			activity.animatedPosition = -1
			activity.currentPage++
			activity.findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
			adapter.notifyDataSetChanged()
		}else{
			// A row flagged on an earlier press is rebound once more, and the flag is reset to -1
			// before submitting.
			if (activity.animatedPosition != -1){
				adapter.notifyItemChanged(activity.animatedPosition)
				activity.animatedPosition = -1
			}
			//检测网络
			if (!NetworkUtils.isConnected()) {
				// With no connection nothing is collected or sent, so a later press can try again.
				ToastHelper.showToastById(R.string.no_network)
			}else {
				// 发送 Firebase Analytics 埋点
				run {
					val firebaseAnalytics = App.instance.firebaseAnalytics
					val bundle = Bundle().apply {
						putString("语言", LanguageUtils.currentLanguage())
					}
					firebaseAnalytics.logEvent("问卷调查完成", bundle)
				}

				activity.progressDialog.show()
				// Answers are built from every page, not only the current one, in page order and
				// then question order.
				activity.surveyModel.list.forEach { it ->
					it.forEach { item ->
						activity.answers.add(SurveyAnswer().apply {
							questionId = item.id
							type = item.type
							val answerBean = SurveyAnswer.AnswerBean()
							// reply and part questions send their text (empty if none) and no
							// option ids. Every other type sends empty text plus the ids of its
							// checked options.
							if (type == "reply" || type == "part"){
								answerBean.content = item.content ?: ""
								answerBean.answerId = emptyList()
							}else{
								answerBean.content = ""
								answerBean.answerId = item.answer.filter { it.isChecked }.map{ it.id }
							}
							this.answer = answerBean
						})
					}
				}
				// submit runs only after all answers have been appended to activity.answers.
				activity.submit()
			}
		}
	}
}
