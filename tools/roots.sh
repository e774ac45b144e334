#!/bin/bash
# The roots of the Android dependency closure. After editing, run from the project root:
#   bash tools/roots.sh
# It rewrites the block between the GENERATED ANDROID DEPS markers in pom.xml (and tools/deps.xml, tools/report.txt).
KV=2.1.20
D="$(cd "$(dirname "$0")" && pwd)"
python3 "$D/aardeps.py" --out "$D/deps.xml" --report "$D/report.txt" --pom "$D/../pom.xml" \
  androidx.compose.ui:ui:1.7.6 \
  androidx.compose.foundation:foundation:1.7.6 \
  androidx.compose.material:material:1.7.6 \
  androidx.compose.material3:material3:1.3.1 \
  androidx.compose.runtime:runtime:1.7.6 \
  androidx.compose.animation:animation:1.7.6 \
  androidx.activity:activity-compose:1.9.3 \
  androidx.fragment:fragment-ktx:1.8.5 \
  androidx.appcompat:appcompat:1.7.0 \
  androidx.recyclerview:recyclerview:1.3.2 \
  androidx.lifecycle:lifecycle-viewmodel-ktx:2.8.7 \
  androidx.lifecycle:lifecycle-runtime-ktx:2.8.7 \
  androidx.lifecycle:lifecycle-viewmodel-savedstate:2.8.7 \
  androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7 \
  androidx.lifecycle:lifecycle-runtime-compose:2.8.7 \
  androidx.databinding:databinding-runtime:9.0.0 \
  androidx.core:core-ktx:1.13.1 \
  androidx.constraintlayout:constraintlayout:2.1.4 \
  com.google.android.material:material:1.12.0 \
  com.google.dagger:dagger:2.52 \
  com.google.dagger:dagger-android:2.52 \
  com.google.dagger:dagger-android-support:2.52 \
  javax.inject:javax.inject:1 \
  io.reactivex.rxjava2:rxjava:2.2.21 \
  io.reactivex.rxjava2:rxandroid:2.1.1 \
  io.reactivex.rxjava2:rxkotlin:2.4.0 \
  org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0 \
  org.jetbrains.kotlinx:kotlinx-coroutines-rx2:1.9.0 \
  org.jetbrains.kotlinx:kotlinx-serialization-json:1.7.3 \
  org.jetbrains.kotlinx:kotlinx-collections-immutable:0.3.8 \
  com.google.code.gson:gson:2.11.0 \
  com.airbnb.android:lottie-compose:6.6.0 \
  io.coil-kt:coil-compose:2.7.0 \
  com.github.bumptech.glide:glide:4.16.0 \
  org.jetbrains.kotlin:kotlin-stdlib:$KV \
  org.jetbrains.kotlin:kotlin-parcelize-runtime:$KV \
  com.trello.rxlifecycle2:rxlifecycle:2.2.2 \
  com.google.android.play:review:2.0.2 \
  com.google.android.play:asset-delivery:2.2.2 \
  com.google.android.gms:play-services-tasks:18.2.0 \
  com.google.android.gms:play-services-base:18.5.0 \
  com.google.guava:guava:33.3.1-android \
  com.braze:android-sdk-ui:30.4.0 \
  com.appsflyer:af-android-sdk:6.13.0 \
  com.android.installreferrer:installreferrer:2.2 \
  com.google.android.gms:play-services-ads-identifier:18.0.1 \
  ru.tinkoff.scrollingpagerindicator:scrollingpagerindicator:1.2.1 \
  com.github.rubensousa:gravitysnaphelper:2.2.2 \
  com.jakewharton.rxbinding3:rxbinding-recyclerview:3.1.0 \
  androidx.core:core-splashscreen:1.0.1 \
  com.squareup.retrofit2:retrofit:2.11.0 \
  com.squareup.retrofit2:converter-gson:2.11.0 \
  com.squareup.retrofit2:adapter-rxjava2:2.11.0 \
  com.squareup.retrofit2:converter-kotlinx-serialization:2.11.0 \
  com.drakeet.multitype:multitype:4.3.0 \
  com.google.zxing:core:3.5.3 \
  com.jakewharton.timber:timber:5.0.1 \
  com.google.firebase:firebase-messaging:24.1.0 \
  com.google.android.gms:play-services-location:21.3.0 \
  com.google.accompanist:accompanist-permissions:0.36.0 \
  --test \
  junit:junit:4.13.2 \
  org.robolectric:robolectric:4.18.1 \
  androidx.test:core:1.7.0 \
  androidx.test:runner:1.7.0 \
  androidx.test:monitor:1.8.0 \
  androidx.test.ext:junit:1.3.0 \
  androidx.test.espresso:espresso-core:3.7.0 \
  org.jetbrains.kotlinx:kotlinx-coroutines-test:1.9.0 \
  androidx.compose.ui:ui-test-junit4:1.7.6 \
  androidx.compose.ui:ui-test-manifest:1.7.6 \
  --force \
  org.jetbrains.kotlin:kotlin-stdlib:$KV \
  org.jetbrains.kotlin:kotlin-stdlib-jdk7:$KV \
  org.jetbrains.kotlin:kotlin-stdlib-jdk8:$KV \
  org.robolectric:nativeruntime-dist-compat:1.0.19 \
  org.jetbrains.kotlinx:kotlinx-coroutines-core:1.9.0 \
  org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm:1.9.0 \
  org.jetbrains.kotlinx:kotlinx-coroutines-test:1.9.0 \
  org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm:1.9.0 \
  "$@"
