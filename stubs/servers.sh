#!/bin/bash
# Stand-in servers for runs and tests: the user's CalDAV server (Radicale, stubs/radicale/) on
# https://mail.example.test and the customer settings server on https://mdm.provider.example.
# Host names reach loopback through target/servers/hosts (-Djdk.net.hosts.file), the self-signed
# certificate is trusted through target/servers/truststore.jks (-Djavax.net.ssl.trustStore, "changeit").
# Usage: bash stubs/servers.sh start|stop   (start is idempotent)
set -e
cd "$(dirname "$0")/.."
DIR=target/servers
CALDAV_USER=user@example.test
CALDAV_PASS=secret

running() { [ -f "$DIR/$1.pid" ] && kill -0 "$(cat "$DIR/$1.pid")" 2>/dev/null; }

https() {  # host ip curl-args...: curl over the stand-ins' TLS, the host name resolved to ip
  local host=$1 ip=$2; shift 2
  curl -s --cacert "$DIR/cert.pem" --resolve "$host:443:$ip" "$@"
}

wait_https() {  # host ip
  for _ in $(seq 50); do
    https "$1" "$2" -o /dev/null "https://$1/" && return 0
    sleep 0.2
  done
  echo "no server at https://$1/" >&2; return 1
}

start() {
  mkdir -p "$DIR"
  if [ ! -f "$DIR/truststore.jks" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=mail.example.test \
      -addext "subjectAltName=DNS:mail.example.test,DNS:mdm.provider.example" \
      -keyout "$DIR/key.pem" -out "$DIR/cert.pem" 2>/dev/null
    keytool -importcert -noprompt -alias servers -file "$DIR/cert.pem" \
      -keystore "$DIR/truststore.jks" -storepass changeit >/dev/null 2>&1
  fi
  printf '127.0.0.2 mail.example.test\n127.0.0.3 mdm.provider.example\n' > "$DIR/hosts"

  if ! running radicale; then
    nohup radicale -C stubs/radicale/config > "$DIR/radicale.log" 2>&1 &
    echo $! > "$DIR/radicale.pid"
  fi
  wait_https mail.example.test 127.0.0.2
  # the test user's two calendars (MKCALENDAR answers 405 when one exists already)
  for cal in personal:Personal:#4CAF50 work:Work:#2196F3; do
    IFS=: read -r path name color <<< "$cal"
    https mail.example.test 127.0.0.2 -o /dev/null -u "$CALDAV_USER:$CALDAV_PASS" -X MKCALENDAR \
      --data "<C:mkcalendar xmlns:D='DAV:' xmlns:C='urn:ietf:params:xml:ns:caldav' xmlns:A='http://apple.com/ns/ical/'><D:set><D:prop><D:displayname>$name</D:displayname><A:calendar-color>$color</A:calendar-color></D:prop></D:set></C:mkcalendar>" \
      "https://mail.example.test/$CALDAV_USER/$path/"
  done

  # customer settings server stand-in (stubs/settings-server/server.py)
  if ! running settings; then
    nohup python3 stubs/settings-server/server.py 127.0.0.3 443 "$DIR/cert.pem" "$DIR/key.pem" > "$DIR/settings.log" 2>&1 &
    echo $! > "$DIR/settings.pid"
  fi
  wait_https mdm.provider.example 127.0.0.3
}

stop() {
  for name in radicale settings; do
    if running "$name"; then kill "$(cat "$DIR/$name.pid")"; fi
    rm -f "$DIR/$name.pid"
  done
}

case "$1" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
