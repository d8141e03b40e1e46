/*
 * Deletes the user through ApiService on an IO thread and publishes the result as LiveData for the
 * terms screen to observe.
 */
package se.raltelin.primetime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.raltelin.primetime.services.retrofit.ApiService
import timber.log.Timber

class TermsViewModel(private val apiService: ApiService) : ViewModel() {

    private val _deleteUserResponse = MutableLiveData<Boolean?>()

    /**
     * Null until a delete has been tried; then whether the server deleted the user.
     */
    val deleteUserResponse: LiveData<Boolean?> = _deleteUserResponse

    fun deleteUser() {
        viewModelScope.launch(Dispatchers.IO) {
            // Any thrown error, such as a network failure, is logged and reported as false, the
            // same as a non-successful response.
            val deleted = try {
                apiService.deleteUser().isSuccessful
            } catch (e: Throwable) {
                Timber.w(e)
                false
            }
            // postValue is used because this runs off the main thread, where setValue would throw.
            _deleteUserResponse.postValue(deleted)
        }
    }
}
