package com.ralvovex.entity.response
