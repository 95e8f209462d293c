/*
 * Dialog that shows one collection's title, URL and owner. newInstance stores the collection id in
 * the arguments, onCreate passes it to the view model's initialize, and onViewCreated observes the
 * model's collection and refills the views on every emission. The observer is bound to
 * viewLifecycleOwner, so updates stop once the dialog's view is destroyed.
 */
package com.galnelia.persiancalendar.ui.sync.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.galnelia.persiancalendar.databinding.DialogCollectionInfoBinding
import com.galnelia.persiancalendar.ui.sync.viewmodel.CollectionInfoViewModel

class CollectionInfoFragment : DialogFragment() {
    private val model: CollectionInfoViewModel by viewModels()
    private lateinit var binding: DialogCollectionInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, initialize is skipped.
        arguments?.let {
            model.initialize(it.getLong(ARGS_COLLECTION_ID))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogCollectionInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is assigned in onCreateView, which runs before this, so the lateinit is set when
        // the observer fires.
        model.collection.observe(viewLifecycleOwner) { collection ->
            binding.textviewCollectionTitle.text = collection.title()
            binding.url.text = collection.url.toString()

            // The owner label and its value are hidden together when there is no owner.
            binding.ownerLabel.visibility = if (collection.owner == null) View.GONE else View.VISIBLE
            // let runs even for null here; the check inside chooses between hiding and filling the
            // view.
            collection.owner.let { owner ->
                if (owner == null) binding.owner.visibility = View.GONE
                else {
                    binding.owner.visibility = View.VISIBLE
                    binding.owner.text = owner.toString()
                }
            }
        }
    }

    companion object {
        private const val ARGS_COLLECTION_ID = "collectionId"

        fun newInstance(collectionId: Long): CollectionInfoFragment {
            return CollectionInfoFragment().apply {
                // The bundle is sized for its single entry.
                arguments = Bundle(1).apply {
                    putLong(ARGS_COLLECTION_ID, collectionId)
                }
            }
        }
    }
}
