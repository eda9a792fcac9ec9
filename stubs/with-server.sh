#!/usr/bin/env bash
# Starts the stand-in wallpaper server (stubs/server/WallpaperServer.java) on 127.0.0.1:443, runs
# the given command, then stops the server. It first makes, under target/stub/, the hosts file that
# points wallpapers.example and wallpaper-host.example at this machine, the server's key and the
# trust store holding its certificate (surefire's argLine hands those two files to the tests' JVM).
set -e
cd "$(dirname "$0")/.."
dir=target/stub
mkdir -p "$dir"
rm -f "$dir"/server.p12 "$dir"/server.crt "$dir"/trust.p12
echo "127.0.0.1 localhost wallpapers.example wallpaper-host.example" > "$dir"/hosts
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 30 -dname CN=wallpapers.example \
    -ext san=dns:wallpapers.example,dns:wallpaper-host.example \
    -storetype PKCS12 -keystore "$dir"/server.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore "$dir"/server.p12 -storepass changeit -file "$dir"/server.crt
keytool -importcert -noprompt -alias stub -file "$dir"/server.crt \
    -storetype PKCS12 -keystore "$dir"/trust.p12 -storepass changeit
java stubs/server/WallpaperServer.java stubs/server/photos.tsv "$dir"/server.p12 changeit > "$dir"/server.log 2>&1 &
pid=$!
trap 'kill $pid' EXIT
for i in $(seq 60); do
    grep -q ready "$dir"/server.log && break
    kill -0 $pid 2>/dev/null || { cat "$dir"/server.log; exit 1; }
    sleep 1
done
grep -q ready "$dir"/server.log
"$@"
