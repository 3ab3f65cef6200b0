#!/usr/bin/env bash
# Starts the Android app under Robolectric (standin/AppRunner.java, the stand-in for the device).
# Usage: stubs/runner/run-app.sh [STEP ...]   (steps: see AppRunner.java)
# Environment: APP_PROPS (settings file to seed), APP_OUT (PNG folder), APP_PHOTO (the JPEG the
# camera takes), JAVA_OPTS (extra JVM options, e.g. the stand-in server's hosts file and trust store).
set -euo pipefail
cd "$(dirname "$0")/../.."
[ -d target/test-classes/standin ] || mvn -q -DskipTests test-compile
exec java -Drobolectric.usePreinstrumentedJars=false ${APP_PROPS:+-Dapp.props="$APP_PROPS"} \
  ${APP_PHOTO:+-Dapp.photo="$APP_PHOTO"} --add-opens=java.base/java.io=ALL-UNNAMED \
  -Dapp.out="${APP_OUT:-run}" ${JAVA_OPTS:-} \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt):target/test-aar/monitor-1.8.0/classes.jar" \
  standin.AppRunner "$@"
