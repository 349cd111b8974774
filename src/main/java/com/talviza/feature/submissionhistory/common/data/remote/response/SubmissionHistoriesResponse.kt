package com.talviza.feature.submissionhistory.common.data.remote.response

import com.talviza.data.remote.response.PageResponse
import com.talviza.feature.submissionhistory.common.domain.SubmissionHistory

typealias SubmissionHistoriesResponse = PageResponse<SubmissionHistory>
