package com.rennevex.parrotone.ui.post.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.text.EmptyTextWatcher
import com.rennevex.parrotone.util.showSnackbar
import com.hachi.parrotone.R
import javax.inject.Inject

/**
 * Writes a new post (public or private, or into a group) or edits the text of an own post.
 */
class CreatePostActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[PostCreateViewModel::class.java] }
    private val input by lazy { findViewById<EditText>(ViewIds.comment_et) }
    private val sendButton by lazy { findViewById<View>(ViewIds.send_bt) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_post)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (intent.getSerializableExtra(POST_DATA_KEY) as PostData?)?.let {
            viewModel.setPostData(it)
            input.setText(it.message)
        }
        intent.getStringExtra(GROUP_ID_KEY)?.let { viewModel.setGroupId(it) }
        viewModel.setPrivate(intent.getBooleanExtra(PRIVATE_KEY, false))
        // An empty post can't be sent.
        input.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                sendButton.isEnabled = text?.isNotBlank() == true
            }
        })
        sendButton.isEnabled = input.text.isNotBlank()
        sendButton.setOnClickListener { publish() }
        viewModel.getCreatePostLiveData().observe(this) { onPublished(it) }
        viewModel.getUpdatePostLiveData().observe(this) { onPublished(it) }
    }

    private fun publish() {
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        sendButton.isEnabled = false
        val postData = viewModel.getPostData()
        if (postData == null) {
            viewModel.setContent(text)
        } else {
            viewModel.setNewPostData(NewPostData(postData.postId, text, postData.imageId, false))
        }
    }

    private fun onPublished(result: Resource<*>) {
        when (result) {
            is Resource.Success -> finish()
            is Resource.Error -> {
                sendButton.isEnabled = true
                handleErrorWithDefaults(result.error, result.errorMessage)
            }
            else -> Unit
        }
    }

    override fun showErrorMessage(messageRes: Int) {
        findViewById<View>(ViewIds.root).showSnackbar(messageRes)
    }

    companion object {
        private const val POST_DATA_KEY = "postData"
        private const val GROUP_ID_KEY = "groupId"
        private const val PRIVATE_KEY = "isPrivate"

        /** A new post, private or public. */
        fun start(context: Context, isPrivate: Boolean) =
            context.startActivity(Intent(context, CreatePostActivity::class.java).putExtra(PRIVATE_KEY, isPrivate))

        /** Edits an own post. */
        fun start(context: Context, postData: PostData) = startForEdit(context, postData)

        fun startForEdit(context: Context, postData: PostData) =
            context.startActivity(Intent(context, CreatePostActivity::class.java).putExtra(POST_DATA_KEY, postData))

        /** A new public post in a group. */
        fun startForGroup(context: Context, groupId: String) =
            context.startActivity(Intent(context, CreatePostActivity::class.java).putExtra(GROUP_ID_KEY, groupId))

        fun launcher(context: Context, postData: PostData) = startForEdit(context, postData)
    }
}
