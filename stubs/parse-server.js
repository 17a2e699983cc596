// The real Parse Server (npm parse-server) on this machine's PostgreSQL, for the app's accounts and
// classes. Mails can't be sent here: a stand-in e-mail adapter appends each mail as a JSON line to
// MAIL_FILE, where a run can read it.
const fs = require('fs');
const { ParseServer } = require('parse-server');

const port = process.env.PARSE_PORT || 1337;
const mailFile = process.env.MAIL_FILE || __dirname + '/run/mails.jsonl';

ParseServer.startApp({
  databaseURI: process.env.DATABASE_URI || 'postgres://youtoto:youtoto@localhost:5432/youtoto',
  appId: 'youtoto',
  clientKey: 'youtotoClientKey',
  masterKey: 'youtotoMasterKey',
  serverURL: `http://localhost:${port}/parse`,
  publicServerURL: `http://localhost:${port}/parse`,
  mountPath: '/parse',
  port,
  appName: 'Youtoto',
  logsFolder: __dirname + '/run/logs',
  allowClientClassCreation: true,
  emailAdapter: {
    sendMail: async mail => fs.appendFileSync(mailFile, JSON.stringify(mail) + '\n'),
  },
});
