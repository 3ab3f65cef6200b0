#!/bin/sh
# Starts the stand-in attendance server (stubs/server): run.sh [--prepare] [run-dir]
# Compiles standin/AttendanceServer.java, makes in the run folder (default /tmp/attendance-standin)
# a self-signed certificate for every host name the app and the desktop program build, a trust store
# (the JDK's CAs plus that certificate) and a hosts file mapping those names to 127.0.0.1, prints the
# JVM options that make a client use them, and serves HTTPS on 127.0.0.1:443 (needs root).
# --prepare makes the files only. STANDIN_IP picks another loopback address than 127.0.0.1;
# STANDIN_TIME_OFFSET (seconds) sets the stand-in's clock ahead of this machine's.
set -e
prepare=; [ "$1" = --prepare ] && { prepare=1; shift; }
ip=${STANDIN_IP:-127.0.0.1}
here=$(cd "$(dirname "$0")" && pwd)
repo=$(cd "$here/../.." && pwd)
run=${1:-/tmp/attendance-standin}
mkdir -p "$run"
run=$(cd "$run" && pwd)
pass=standin

[ -f "$repo/target/classpath.txt" ] || (cd "$repo" && mvn -q initialize)
gson=$(tr ':' '\n' < "$repo/target/classpath.txt" | grep '/gson-[0-9.]*\.jar$' | head -n 1)
rm -rf "$run/classes"
javac -nowarn -d "$run/classes" -cp "$gson" "$here/standin/AttendanceServer.java"
cp="$run/classes:$gson"

hosts=$(java -cp "$cp" standin.AttendanceServer hosts "$here/data")
for h in localhost $(hostname) $hosts; do echo "$ip $h"; done > "$run/hosts.new"
# The certificate is made anew when there is none yet or the host names changed.
if [ ! -f "$run/truststore.p12" ] || ! cmp -s "$run/hosts.new" "$run/hosts"; then
	rm -f "$run/keystore.p12" "$run/truststore.p12" "$run/standin.crt"
	san=$(echo $hosts | sed 's/^/dns:/; s/ /,dns:/g')
	keytool -genkeypair -keystore "$run/keystore.p12" -storetype PKCS12 -storepass $pass -alias standin \
		-keyalg RSA -keysize 2048 -validity 825 -dname "CN=attendance stand-in" -ext "SAN=$san"
	keytool -exportcert -rfc -keystore "$run/keystore.p12" -storepass $pass -alias standin -file "$run/standin.crt"
	java_home=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")
	keytool -importkeystore -noprompt -srckeystore "$java_home/lib/security/cacerts" -srcstorepass changeit \
		-destkeystore "$run/truststore.p12" -deststoretype PKCS12 -deststorepass $pass >/dev/null 2>&1
	keytool -importcert -noprompt -keystore "$run/truststore.p12" -storepass $pass -alias attendance-standin \
		-file "$run/standin.crt"
fi
mv "$run/hosts.new" "$run/hosts"

echo "-Djdk.net.hosts.file=$run/hosts -Djavax.net.ssl.trustStore=$run/truststore.p12 -Djavax.net.ssl.trustStorePassword=$pass" > "$run/jvm-options"
[ -z "$prepare" ] || exit 0
echo "JVM options for the app and the desktop program (also in $run/jvm-options):"
echo "  $(cat "$run/jvm-options")"
echo "Posted events, logs and version reports are kept in $run"
exec java -Dstandin.ip="$ip" -Dstandin.time.offset="${STANDIN_TIME_OFFSET:-0}" -cp "$cp" standin.AttendanceServer serve "$here/data" "$run" "$run/keystore.p12" $pass
